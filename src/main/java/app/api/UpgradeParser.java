/*
 * Checks a login response in stages and turns its nested account object into an AccountRecord2
 * whose status is the login type given at construction. handleResponse parses the text, reads a
 * result code and message, and reports failures to the host's LoginHandler. Only then does it call
 * parse, which relies on the json field that handleResponse filled. readRecord is the shared field
 * reader that ProfileParser also uses.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import account.AccountSdk;
import api.ResponseParser;
import sellavio.ApiException;
import strings.StringDecoder;
import zalvator.AccountRecord2;

/** Parses a login result into the account record of the given login type. */
public class UpgradeParser implements ResponseParser<AccountRecord2> {
    public Context context;
    public int type;
    /**
     * parseResponse passes its fromCache flag into handleResponse, so this field holds that flag.
     */
    public boolean success;
    public JSONObject json;
    public int code;
    public String message;

    public UpgradeParser(Context context, int type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    @Override
    public AccountRecord2 parseResponse(boolean fromCache, String json) throws ApiException {
        return handleResponse(fromCache, json);
    }

    public AccountRecord2 handleResponse(boolean success, String responseString) throws ApiException {
        this.success = success;
        // Null, empty and unparsable bodies all fail with the same code -4115 and an empty
        // message.
        if (responseString == null || responseString.isEmpty()) {
            throw new ApiException(-4115, "");
        }
        try {
            this.json = new JSONObject(responseString);
        } catch (JSONException e) {
            throw new ApiException(-4115, "");
        }
        // A missing code falls back to -4112, which the check below treats like 0. With no code,
        // the record is parsed. With code 7, LoginHandler.onDataReady(context, 7, message) runs
        // and then ApiException(7, message) is thrown.
        this.code = this.json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -4112);
        this.message = this.json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (this.code != 0 && this.code != -4112) {
            if (AccountSdk.getDataStore() != null) {
                AccountSdk.getDataStore().onDataReady(this.context, this.code, this.message);
            }
            throw new ApiException(this.code, this.message);
        }
        return parse(responseString);
    }

    public AccountRecord2 parse(String responseString) throws ApiException {
        // If parse runs without handleResponse first, json is null, readRecord gets null and the
        // call fails with -4115.
        AccountRecord2 record = readRecord(this.json != null ? this.json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})) : null);
        if (record == null) {
            throw new ApiException(-4115, "");
        }
        // Overwrites any status with the login type; AccountResults later copies record.status
        // into its map.
        record.status = this.type;
        return record;
    }

    /** The account fields of a server object. */
    public static AccountRecord2 readRecord(JSONObject data) {
        // Each string field missing from data stays null and updateTime becomes -1, so absent
        // values stay distinct from empty strings.
        if (data == null) {
            return null;
        }
        AccountRecord2 record = new AccountRecord2();
        record.accountName = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        record.displayName = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        record.serverUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        record.type = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        record.syncToken = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        record.extra = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        record.locale = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        record.region = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        record.tag = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        record.updateTime = data.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
        return record;
    }
}
