/*
 * Reads an AccountRecord2 from one object inside the parsed payload through
 * UpgradeParser.readRecord. When that object is absent, it fails with ApiException -4115 and an
 * empty message. Unlike UpgradeParser.parse, it does not set record.status.
 */
package app.api;

import android.content.Context;

import sellavio.ApiException;
import sellavio.JsonResponseParser;
import zalvator.AccountRecord2;
import strings.StringDecoder;

/** The signed-in account's profile as the server returns it. */
public class ProfileParser extends JsonResponseParser<AccountRecord2> {
    public ProfileParser(Context context) {
        super(context);
    }

    @Override
    public AccountRecord2 parse(String json) throws ApiException {
        AccountRecord2 record = UpgradeParser.readRecord(this.payload.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})));
        if (record == null) {
            throw new ApiException(-4115, "");
        }
        return record;
    }
}
