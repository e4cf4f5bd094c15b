package app.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import account.AccountSdk;
import api.ResponseParser;
import sellavio.ApiException;
import zalvator.AccountRecord2;

/** Parses a login result into the account record of the given login type. */
public class UpgradeParser implements ResponseParser<AccountRecord2> {
    public Context context;
    public int type;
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
        if (responseString == null || responseString.isEmpty()) {
            throw new ApiException(-4115, "");
        }
        try {
            this.json = new JSONObject(responseString);
        } catch (JSONException e) {
            throw new ApiException(-4115, "");
        }
        this.code = this.json.optInt("code", -4112);
        this.message = this.json.optString("message");
        if (this.code != 0 && this.code != -4112) {
            if (AccountSdk.getDataStore() != null) {
                AccountSdk.getDataStore().onDataReady(this.context, this.code, this.message);
            }
            throw new ApiException(this.code, this.message);
        }
        return parse(responseString);
    }

    public AccountRecord2 parse(String responseString) throws ApiException {
        AccountRecord2 record = readRecord(this.json != null ? this.json.optJSONObject("data") : null);
        if (record == null) {
            throw new ApiException(-4115, "");
        }
        record.status = this.type;
        return record;
    }

    /** The account fields of a server object, under their own names. */
    public static AccountRecord2 readRecord(JSONObject data) {
        if (data == null) {
            return null;
        }
        AccountRecord2 record = new AccountRecord2();
        record.accountName = data.optString("accountName", null);
        record.displayName = data.optString("displayName", null);
        record.serverUrl = data.optString("serverUrl", null);
        record.type = data.optString("type", null);
        record.syncToken = data.optString("syncToken", null);
        record.extra = data.optString("extra", null);
        record.locale = data.optString("locale", null);
        record.region = data.optString("region", null);
        record.tag = data.optString("tag", null);
        record.updateTime = data.optLong("updateTime", -1L);
        return record;
    }
}
