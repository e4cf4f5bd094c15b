/*
 * Builds an ItemRecord from one string of the parsed payload. Unlike ProfileParser, a missing
 * value gives an ItemRecord holding null rather than an exception.
 */
package app.api;

import android.content.Context;

import sellavio.ApiException;
import sellavio.JsonResponseParser;
import zalvator.ItemRecord;
import strings.StringDecoder;

/** The item the server answers with, by its label. */
public class UserParser extends JsonResponseParser<ItemRecord> {
    public UserParser(Context context) {
        super(context);
    }

    @Override
    public ItemRecord parse(String json) throws ApiException {
        return new ItemRecord(this.payload.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
    }
}
