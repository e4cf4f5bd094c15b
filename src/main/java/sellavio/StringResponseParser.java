/*
 * Parses a response body into a String using the same status checks as JsonResponseParser. Null,
 * empty or invalid text throws -4115, and a status other than 0 or the -4112 default goes to the
 * AccountSdk data store and is thrown as ApiException. On success, parse returns one string field
 * of the parsed object.
 */
package sellavio;

import android.content.Context;

import androidx.annotation.CallSuper;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;
import account.AccountSdk;
import api.ResponseParser;

public class StringResponseParser implements ResponseParser<String> {
    public Context context;
    public JSONObject payload;
    public int code;
    public String message;
    public boolean fromCache;

    public StringResponseParser(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * When payload is set, it returns that field's value, and optString makes this an empty string
     * if the field is missing. The raw content comes back only when no payload has been parsed
     * yet, as when parse is called before parseResponse.
     */
    public String parse(String content) throws ApiException {
        return this.payload != null ? this.payload.optString(StringDecoder.decode(new byte[]{}, new byte[]{})) : content;
    }

    @Override
    @CallSuper
    public String parseResponse(boolean fromCache, String json) throws ApiException {
        this.fromCache = fromCache;
        if (json != null && !json.isEmpty()) {
            try {
                this.payload = new JSONObject(json);
            } catch (JSONException e) {
                throw new ApiException(-4115, "");
            }

            this.code = this.payload.optInt(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), -4112);
            this.message = this.payload.optString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
            if (this.code != 0 && this.code != -4112) {
                if (AccountSdk.getDataStore() != null) {
                    AccountSdk.getDataStore().onDataReady(this.context, this.code, this.message);
                }

                throw new ApiException(this.code, this.message);
            }

            return this.parse(json);
        } else {
            throw new ApiException(-4115, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
        }
    }
}
