/*
 * Builds an AccountRecord2 from stored session data and ignores the response text entirely. The
 * extra field comes from the SessionStore cache, and locale comes from the stored account id.
 * syncToken comes from the session token, or else from the record AccountHelper returns. Any field
 * whose source is missing stays null.
 */
package app.auth3;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import app.api.SessionStore;
import strings.StringDecoder;

import g2asato.AccountHelper;

import zalvator.AccountRecord2;

import sellavio.ApiException;
import sellavio.JsonResponseParser;

public class TokenParser extends JsonResponseParser<AccountRecord2> {

    public TokenParser(Context context) {
        super(context);
    }

    @Override
    public AccountRecord2 parse(String responseString) throws ApiException {
        AccountRecord2 data = new AccountRecord2();
        Map<String, String> cache = SessionStore.getInstance().getCache();
        if (cache != null) {
            data.extra = cache.get(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }

        String accountId = SessionStore.getInstance().getAccountId();
        String deviceToken = SessionStore.getInstance().getToken();
        // An empty account id is treated like a missing one, so locale stays null.
        if (!TextUtils.isEmpty(accountId)) {
            data.locale = accountId;
        }

        // Fall back to the stored record when the session has no token
        if (deviceToken == null) {
            AccountRecord2 record2 = AccountHelper.getAccountRecord(context);
            // Only a null session token triggers the fallback; an empty token is kept as it is.
            if (record2 != null && record2.syncToken != null) {
                deviceToken = record2.syncToken;
            }
        }

        // This can still be null when neither source has a token, and RequestSigner then skips
        // signing for a record built here.
        data.syncToken = deviceToken;
        return data;
    }

}
