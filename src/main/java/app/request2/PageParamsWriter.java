/*
 * Holds the values of one paged order query and writes them into a JSON request body when invoked.
 * OrderApi builds it with a timestamp and signature already computed from the same values.
 * ApiClient then calls invoke with the JSONObject to fill.
 */
package app.request2;

import org.json.JSONObject;

import sat.ayoos_2;

import sm2y28yy.si_2;

import strings.StringDecoder;

import yt82.mi_2;

public final class PageParamsWriter extends si_2 implements ayoos_2 {
    public final long timestamp;
    public final String sign;
    public final String token;
    public final String userId;
    public final int page;
    public final int pageSize;
    public final String status;

    public PageParamsWriter(long l, String str, String str2, String str3, int i, int i2, String str4) {
        super(1);
        this.timestamp = l;
        this.sign = str;
        this.token = str2;
        this.userId = str3;
        this.page = i;
        this.pageSize = i2;
        this.status = str4;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a JSONObject; anything else fails with ClassCastException before
        // any key is written.
        JSONObject jSONObject = (JSONObject) obj;
        fillPageParams(jSONObject);
        return mi_2.tg28;
    }
    public final void fillPageParams(JSONObject jSONObject) {
        try {
            // Keys are written in a fixed order, and the first one gets an empty string. A null
            // status leaves its key absent, because JSONObject.put with a null value removes the
            // key.
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timestamp);
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.sign);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.token);
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.userId);
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.page);
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.pageSize);
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.status);
        } catch (Throwable th) {
            // Any failure from put is rethrown unchanged, and keys written before the failure stay
            // in the object.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
