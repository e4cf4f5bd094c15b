/*
 * A single-argument Kotlin function that fills a JSON request object with three fixed entries: an
 * empty string, the integer 1 and the app id from AccountSdk. RemoteClient.fetch passes INSTANCE
 * to ApiRequest.postJson together with ResponseParser.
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

public final class DefaultParamsFiller extends Lambda implements Function1 {
    public static final DefaultParamsFiller INSTANCE = new DefaultParamsFiller();

    public DefaultParamsFiller() {
        super(1);
    }

    public final void fillDefaults(JSONObject params) {
        Checks.checkNotNull(params, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AccountSdk.getAppInfo().getAppId());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public Object invoke(Object o) {
        fillDefaults((JSONObject) o);
        return Unit.INSTANCE;
    }
}
