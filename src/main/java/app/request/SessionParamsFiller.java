/*
 * Fills a JSON request object for RemoteClient.submit with three entries: the string given to the
 * constructor, the integer 1 and the AccountSdk app id. It mirrors DefaultParamsFiller, but
 * carries a per-instance value where that class writes an empty string.
 */
package app.request;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import strings.StringDecoder;

import kotlin.Unit;

import account.AccountSdk;

public final class SessionParamsFiller extends Lambda implements Function1 {
    /**
     * submit creates a new instance with the user's content on each call, so instances are not
     * shared the way the singleton fillers are.
     */
    public final String value;

    public SessionParamsFiller(String token) {
        super(1);
        this.value = token;
    }

    public final void fillDefaults(JSONObject params) {
        Checks.checkNotNull(params, StringDecoder.decode(new byte[]{}, new byte[]{}));

        String valueKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            params.put(valueKey, this.value);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AccountSdk.getAppInfo().getAppId());
        } catch (JSONException exception) {
            // A failed put is printed and ends filling early, and invoke still returns Unit.
            exception.printStackTrace();
        }
    }

    @Override
    public Object invoke(Object o) {
        fillDefaults((JSONObject) o);
        return Unit.INSTANCE;
    }
}
