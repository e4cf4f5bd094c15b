/*
 * Holds the values of one order submission and writes them into a JSON request body when invoked.
 * OrderApi fills it with the timestamp, signature and token it just used for signing, plus the
 * order and its trade arguments. ApiClient then calls invoke with the JSONObject to fill.
 */
package app.request2;

import com.brilaria.lazyprofit.bean.VipOrder;

import org.json.JSONObject;

import sat.ayoos_2;

import sm2y28yy.si_2;

import strings.StringDecoder;

import yt82.mi_2;

public final class SubmitParamsWriter extends si_2 implements ayoos_2 {
    public final long timestamp;
public final String sign;
public final String token;
public final VipOrder order;
public final String symbol;
/**
 * Receives OrderApi's price argument.
 */
public final String type;
/**
 * Receives OrderApi's amount argument.
 */
public final String price;
/**
 * Receives OrderApi's quantity argument.
 */
public final int level;
public final String userId;

    public SubmitParamsWriter(long l, String str, String str2, VipOrder vipOrder, String str3, String str4, String str5, int i, String str6) {
        super(1);
        this.timestamp = l;
        this.sign = str;
        this.token = str2;
        this.order = vipOrder;
        this.symbol = str3;
        this.type = str4;
        this.price = str5;
        this.level = i;
        this.userId = str6;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a JSONObject; anything else fails with ClassCastException before
        // any key is written.
        JSONObject jSONObject = (JSONObject) obj;
        fillSubmitParams(jSONObject);
        return mi_2.tg28;
    }
    public final void fillSubmitParams(JSONObject jSONObject) {
        try {
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timestamp);
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.sign);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.token);
// order must be non-null. A NullPointerException here is caught below and rethrown unchanged,
// leaving the timestamp, sign and token keys already in the body.
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.order.getChannelId());
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.order.getOrderId());
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.symbol);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.type);
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.price);
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.level);
// A fixed value of 6 is sent on every submission, whatever the arguments are.
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.userId);
        } catch (Throwable th) {
            // Rethrows whatever put or the order getters threw, unchanged; the return type of
            // sneakyThrow only lets this line read as a throw.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
