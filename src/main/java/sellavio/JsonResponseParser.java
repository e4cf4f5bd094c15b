/*
 * Base for parsers that turn a JSON response body into a typed result. parseResponse checks the
 * text and reads a status code and a message from fields whose names are decoded at run time. It
 * hands the raw JSON to the subclass's parse only when the status is 0 or absent. Any other status
 * is reported to the AccountSdk data store, if one is set, and thrown as ApiException.
 */
package sellavio;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;
import account.AccountSdk;
import api.ResponseParser;

public abstract class JsonResponseParser<T> implements ResponseParser<T> {
    public Context context;
    public JSONObject payload;
    public int code;
    public String message;
    public boolean fromCache;

    public JsonResponseParser(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Example: a status of 7 with message m notifies the data store with 7 and m, then throws
     * ApiException(7, m). A missing field yields the default -4112 and is treated like 0. Null or
     * empty text and invalid JSON throw -4115. The payload, code and message stay in fields for
     * parse to use.
     */
    @Override
    public T parseResponse(boolean fromCache, String json) throws ApiException {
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

    /**
     * Gets the same raw text, and the parsed object is already in payload.
     */
    public abstract T parse(String json) throws ApiException;
}
