/*
 * Turns a raw response string into an AccountRecord2 and reports API errors as ApiException. It
 * stores the success flag, reads a code and message from the JSON, and throws for any code other
 * than 0 or the -4112 default. Otherwise it hands the same string on to parse. A null or empty
 * string and malformed JSON both become ApiException with code -4115.
 */
package app.auth3;

import android.content.Context;

import app.api.UpgradeParser;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

import zalvator.AccountRecord2;

import sellavio.ApiException;

public class ResponseParser extends UpgradeParser {

    public ResponseParser(Context context, int type) {
        super(context, type);
    }

    @Override
    public AccountRecord2 handleResponse(boolean success, String responseString) throws ApiException {
        this.success = success;
        if (responseString != null && !responseString.isEmpty()) {
            try {
                this.json = new JSONObject(responseString);
                // -4112 is the fallback when the code field is missing, so a response without a
                // code passes like a success; a code of 5 instead throws ApiException(5, message).
                this.code = this.json.optInt(StringDecoder.decode(new byte[]{},
                        new byte[]{}), -4112);
                this.message = this.json.optString(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (this.code != 0 && this.code != -4112) {
                    throw new ApiException(this.code, this.message);
                }
            } catch (JSONException e) {
                throw new ApiException(-4115, "");
            }
            // The fields set above stay on this object while parse builds the result from the same
            // string.
            return this.parse(responseString);
        } else {
            throw new ApiException(-4115, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

}
