/*
 * Turns JSON values from server responses into the app's VIP order, goods, equity and comment
 * beans, reading each field with the lenient org.json opt* getters so that missing keys become
 * defaults rather than exceptions. Entry points that take an Object first check whether it is a
 * JSONObject or JSONArray and return null, an empty list or a default-filled object when it is
 * not. Nested data flows downward: groups feed goods lists, which feed goods items with their
 * string lists and extra info; order pages feed order lists, which feed single orders.
 * parseOrderPage parses its orders only after a signature check passes, and parseVipGoodsGroups
 * keeps only groups matching a filter string read from VipDataStore.
 */
package app.vip;

import com.brilaria.lazyprofit.bean.BarrageAndComment;
import com.brilaria.lazyprofit.bean.Equity;
import com.brilaria.lazyprofit.bean.EquityLogId;
import com.brilaria.lazyprofit.bean.GoodsExtra;
import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.bean.VipGoodsGroup;
import com.brilaria.lazyprofit.bean.VipOrder;

import app.equity.EquityToggle;
import app.equity.EquityState;
import app.equity.RequestSignature;

import app.bundle.ParamUtilsKt;
import app.crypto.ProviderRegistry;
import app.crypto.SignatureUtils;
import zalrinor.VipDataStore;
import strings.StringDecoder;

import app.collections.EmptyLists;
import app.crypto.QueryParams;
import app.crypto.TextCodec;
import syoo.SingletonHolder;
import com.google.gson.Gson;
import app.collections.MapUtils;

import app.text.StringMatcher;

import kotlin.Pair;
import app.tuple.KeyValueFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VipJsonParser {
    /**
     * Computed once when the class is initialised and never changes afterwards.
     */
    public static final String newTitle = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The single shared instance; parseOrderPage and parseEquityLog call through it to reach the
     * other parsers.
     */
    public static final VipJsonParser INSTANCE = new VipJsonParser();
    /**
     * One Gson created at class load and shared by every caller.
     */
    public static final Gson parser = new Gson();

    // 从JSON中解析一笔VIP订单信息
    public final VipOrder parseVipOrder(JSONObject json) {
        // Arguments are positional, so the order of these reads must match the VipOrder
        // constructor. Missing keys fall back to the org.json defaults: "" for optString, 0 for
        // optInt and 0L for optLong.
        return new VipOrder(
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
    }

    // 解析订单分页数据，签名校验不通过时返回null
    public final ReturnPageData<VipOrder> parseOrderPage(Object obj) {
        // The builder starts with a decoded prefix, and the log line below appends the formatted
        // input to it.
        StringBuilder builder = new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Stays null unless the input is a JSONObject and its signature verifies, so callers must
        // handle null as "rejected or unreadable".
        ReturnPageData<VipOrder> data = null;
        // When obj is null, StringBuilder appends the text "null", so the log call still runs.
        ParamUtilsKt.debug(builder.append(obj != null ? ProviderRegistry.formatTertiary(obj) : null).toString(), null, 2, null);
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            // A missing time reads as 0, a missing end flag as false and a missing sign as "", and
            // those defaults are what get signed and compared.
            long optLong = jSONObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean optBoolean = jSONObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String sign = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Exactly two pairs make up the signed string: the time value and the end flag.
            Pair[] params = new Pair[2];
            // Values are stringified the way String.valueOf does it, for example 12345 becomes
            // "12345" and true becomes "true". The server must have signed the same text for
            // verification to pass.
            String timeValue = String.valueOf(optLong);
            params[0] = KeyValueFactory.of(StringDecoder.decode(new byte[]{}, new byte[]{}), timeValue);
            String endValue = String.valueOf(optBoolean);
            params[1] = KeyValueFactory.of(StringDecoder.decode(new byte[]{}, new byte[]{}), endValue);
            // The pairs are joined into a query string and checked against the received sign,
            // using TextCodec's charset and the sign key from the configuration held by
            // SingletonHolder.
            if (SignatureUtils.verifyString(QueryParams.buildQuery(MapUtils.mapOf(params)), TextCodec.charset, SingletonHolder.INITIALIZER.getConfigOrThrow().getSignKey(), sign)) {
                data = new ReturnPageData<>();
                data.setEnd(optBoolean);
                // A missing or non-array order list reaches parseVipOrders as null and comes back
                // as an empty list, so the size() call below never sees null.
                data.setDataList(INSTANCE.parseVipOrders(jSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                // The total is the number of orders actually parsed, not a count sent by the
                // server. For example, an array of five entries with one non-object entry gives a
                // total of 4.
                data.setTotal(data.getDataList().size());
            }
        }
        return data;
    }

    // 从JSON中解析商品附加信息
    public final GoodsExtra parseGoodsExtra(JSONObject json) {
        // Fifteen positional fields. The two reads that take a second argument fall back to a
        // decoded default string when their key is absent.
        return new GoodsExtra(
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
    }

    // 从JSON中解析权益日志信息
    public final EquityLogId parseEquityLog(Object obj) {
        // Both values start empty, so input that is not a JSONObject still yields an EquityLogId
        // (empty id, empty list) rather than null.
        ArrayList<Equity> arrayList = new ArrayList<>();
        String string = "";
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            String optString = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            string = optString;
            ParamUtilsKt.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + string, null, 2, null);
            // optJSONArray returns null when the key is missing or holds something other than an
            // array. In that case no equities are added.
            JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (optJSONArray != null) {
                int i = 0;
                int length = optJSONArray.length();
                // Both branches advance the index, so entries that are not objects are skipped and
                // the loop still ends after length steps.
                while (i < length) {
                    int i2 = i + 1;
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        arrayList.add(INSTANCE.parseEquity(optJSONObject));
                        i = i2;
                    } else {
                        i = i2;
                    }
                }
            }
        }
        return new EquityLogId(string, arrayList);
    }

    // 从JSON中解析标题
    public final String parseTitle(Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            jSONObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Only this value is returned, and it is "" when the key is absent. Input that is not
            // a JSONObject returns null.
            return jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return null;
    }

    // 从JSON中解析价格信息
    public final EquityToggle parsePriceInfo(Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            String optString = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean optBoolean = jSONObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            long optLong = jSONObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String optString2 = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // EquityToggle takes its arguments in read order: a string, a boolean, a long, then
            // another string.
            return new EquityToggle(optString, optBoolean, optLong, optString2);
        }
        // Anything other than a JSONObject, including null, yields null.
        return null;
    }

    // 从JSON中解析权益信息
    public final Equity parseEquity(JSONObject json) {
        String optString = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String optString2 = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String optString3 = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String optString4 = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        long optLong = json.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String optString5 = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int optInt = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String optString6 = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Eight positional values in the order they were read; missing keys become "", 0 or 0L.
        return new Equity(optString, optString2, optString3, optString4, optLong, optString5, optInt, optString6);
    }

    // 从JSON中解析会员商品分组，只保留分组标识包含在过滤串中的分组
    public final List<VipGoodsGroup> parseVipGoodsGroups(Object obj) {
        // The filter string is read fresh on each call, so groups are filtered against the store's
        // current value.
        String groupFilter = VipDataStore.INSTANCE.resolveSessionKey();
        ParamUtilsKt.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + groupFilter, null, 2, null);
        ArrayList<VipGoodsGroup> arrayList = new ArrayList<>();
        ParamUtilsKt.debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + (obj == null ? null : ProviderRegistry.format$default(obj, false, 1, null)), null, 2, null);
        // Input that is not a JSONArray returns the empty ArrayList, never null.
        if (obj instanceof JSONArray) {
            JSONArray jSONArray = (JSONArray) obj;
            int length = jSONArray.length();
            int i = 0;
            while (i < length) {
                int i2 = i + 1;
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                // A group is kept when its field value occurs anywhere inside the filter string,
                // with case-sensitive matching. For example, a filter of "vip1,vip2" keeps a group
                // whose value is "vip2" and drops one whose value is "vip3". Because this is a
                // substring test, a value that is only part of a token in the filter also matches.
                if (optJSONObject != null && StringMatcher.contains(groupFilter, optJSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), false, 2, null)) {
                    arrayList.add(parseVipGoodsGroup(optJSONObject));
                }
                i = i2;
            }
        }
        return arrayList;
    }

    // 从JSON中解析字符串列表
    public final List<String> parseStringList(JSONArray jsonArray) {
        ArrayList<String> arrayList = new ArrayList<>();
        // A null array yields an empty list. Each element goes through optString, so non-string
        // elements are added in their string form.
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                String optString = jsonArray.optString(i);
                if (optString != null) {
                    arrayList.add(optString);
                }
            }
        }
        return arrayList;
    }

    // 非JSONArray时返回空数组
    public final JSONArray asJsonArray(Object obj) {
        // Returns a fresh empty array for any other input, so callers can iterate without a null
        // check.
        return obj != null && obj instanceof JSONArray ? (JSONArray) obj : new JSONArray();
    }

    // 从JSON中解析订单状态
    public final EquityState parseOrderStatus(Object obj) {
        // Logs the formatted input, or the text "null" when obj is null, before type-checking it.
        ParamUtilsKt.debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + (obj == null ? null : ProviderRegistry.formatTertiary(obj)), null, 2, null);
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            long optLong = jSONObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String optString = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean optBoolean = jSONObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int optInt = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The constructor order differs from the read order: boolean, int, long, string.
            return new EquityState(optBoolean, optInt, optLong, optString);
        }
        return null;
    }

    // 从JSON数组中解析订单列表
    public final List<VipOrder> parseVipOrders(JSONArray json) {
        if (json == null) {
            // A null array yields an empty list rather than null, which parseOrderPage relies on
            // when it calls size().
            return EmptyLists.emptyList();
        }
        ArrayList<VipOrder> arrayList = new ArrayList<>();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = json.optJSONObject(i);
            // Array entries that are not objects are skipped, so the result can be shorter than
            // the input array.
            if (optJSONObject != null) {
                arrayList.add(parseVipOrder(optJSONObject));
            }
        }
        return arrayList;
    }

    // 从JSON中解析会员商品信息组
    public final VipGoodsGroup parseVipGoodsGroup(JSONObject json) {
        String optString = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String optString2 = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int optInt = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The group's title and id are passed down, so every goods item in the list carries its
        // group's values.
        List<VipGoods> parseGoodsList = parseGoodsList(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})), optString2, optInt);
        return new VipGoodsGroup(optString, optString2, optInt, parseGoodsList);
    }

    // 从JSON中按key解析弹幕与评论列表
    public final List<BarrageAndComment> parseBarrages(String key, String value) throws JSONException {
        // Throws JSONException when value is not a valid JSON object. A missing key, or a key that
        // does not hold an array, returns an empty list.
        JSONObject root = new JSONObject(value);
        ArrayList<BarrageAndComment> arrayList = new ArrayList<>();
        JSONArray jSONArray = root.optJSONArray(key);
        if (jSONArray == null) {
            return EmptyLists.emptyList();
        }
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jSONObject = jSONArray.optJSONObject(i);
            String optString = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String optString2 = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String optString3 = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Each entry becomes one BarrageAndComment built from three string fields in read
            // order, with "" for any missing field.
            arrayList.add(new BarrageAndComment(optString, optString2, optString3));
        }
        return arrayList;
    }

    // 从JSON中解析收益记录
    public final RequestSignature parseProfitRecord(Object obj) {
        ParamUtilsKt.debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + (obj == null ? null : ProviderRegistry.formatTertiary(obj)), null, 2, null);
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            long optLong = jSONObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String optString = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The two int fields are read inline as the first two arguments, followed by the long
            // and the string read above.
            return new RequestSignature(jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), optLong, optString);
        }
        // Input that is not a JSONObject, including null, returns null.
        return null;
    }

    // 从JSON中解析商品列表信息
    public final List<VipGoods> parseGoodsList(JSONArray json, String title, int id) {
        if (json == null) {
            return EmptyLists.emptyList();
        }
        ArrayList<VipGoods> arrayList = new ArrayList<>();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = json.optJSONObject(i);
            if (optJSONObject != null) {
                // Every item receives the same group title and id, which parseVipGoods places into
                // the item.
                arrayList.add(parseVipGoods(optJSONObject, title, id));
            }
        }
        return arrayList;
    }

    // 从JSON中解析会员商品
    public final VipGoods parseVipGoods(JSONObject json, String title, int id) {
        // Missing or non-array list fields become empty lists through parseStringList.
        List<String> parseStringList = parseStringList(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
        List<String> parseStringList2 = parseStringList(json.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
        JSONObject extraJson = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The extra info stays null when the nested object is absent, so VipGoods can hold a null
        // GoodsExtra.
        GoodsExtra parseGoodsExtra = extraJson == null ? null : parseGoodsExtra(extraJson);
        // Positional arguments: the group id comes first and the group title third, with the
        // item's own fields read inline between and after them.
        return new VipGoods(id, json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), title, json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), parseStringList, parseStringList2, parseGoodsExtra);
    }
}
