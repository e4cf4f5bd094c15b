/*
 * Keeps VIP goods, goods groups, a JSON array, a VIP string and a session key in static fields, so
 * every VipDataStore instance and the shared INSTANCE see the same state. The BarrageSource
 * setters write these fields directly, and clear resets the goods, groups, JSON and index while
 * leaving the session key and VIP string. Barrage and comment lists come from reading a bundled
 * asset through readResource, falling back to a default payload, and parsing it with
 * VipJsonParser. An EquityResolver is built lazily on first use and supplies the fallback session
 * key.
 */
package zalrinor;

import android.content.Context;

import collections.EmptyLists;

import com.brilaria.lazyprofit.bean.BarrageAndComment;
import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.bean.VipGoodsGroup;

import app.analytics2.AppFacade;

import app.vip.EquityResolver;
import app.vip.VipJsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import app.bundle.ParamUtilsKt;

import app.startup.hooks.Metrics;

import org.json.JSONArray;

import app.crypto.PreferencesUtils;

import kotlin.Lazy;
import runtime.LazyFactory;
import kotlin.Unit;

import strings.StringDecoder;

/** 权益数据仓库：内存 + SharedPreferences */
public final class VipDataStore implements BarrageSource {
    public static List<VipGoods> vipGoods;
    public static JSONArray json;
    public static List<VipGoodsGroup> vipGoodsGroups;
    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String endpointUrl = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String keyPrefix = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String resourcePath = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String defaultPayload = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final VipDataStore INSTANCE = new VipDataStore();
    /**
     * Starts at -1, the same value clear puts back.
     */
    public static int currentIndex = -1;
    public static String mode = "";
    public static String sessionKey = "";
    public static String vip = "";
    /**
     * VipDataStoreFactory runs on the first getValue, so no EquityResolver exists until getStore
     * is called.
     */
    public static final Lazy lazyStore = LazyFactory.lazy(VipDataStoreFactory.instance);

    public void setSessionKey(String sessionKey) {
        VipDataStore.sessionKey = sessionKey;
    }

    /** 未设置时回退到存储中的前缀 */
    public String resolveSessionKey() {
        // The store is queried on every call, even when a session key is already set, so the first
        // call here creates the lazy resolver.
        String prefix = getStore().resolveKey();
        ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionKey, null, 2,
                null);
        // Only an empty key is replaced: with sessionKey "" and a stored prefix "abc", this
        // returns "abc" and keeps it for later calls until setSessionKey overwrites it.
        if (sessionKey.length() == 0) {
            sessionKey = prefix;
        }
        return sessionKey;
    }

    @Override
    public void setVipGoodsGroups(List<VipGoodsGroup> groups) {
        vipGoodsGroups = groups;
    }

    @Override
    public void setJson(JSONArray array) {
        json = array;
    }

    public List<VipGoodsGroup> getVipGoodsGroups() {
        return vipGoodsGroups;
    }

    public final EquityResolver getStore() {
        return (EquityResolver) lazyStore.getValue();
    }

    public final String readStream(InputStream input) throws IOException {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        // Reads lines while the reader reports input ready; readLine drops line terminators, so
        // lines "a" and "b" come back as "ab".
        while (reader.ready()) {
            builder.append(reader.readLine());
        }
        return builder.toString();
    }

    @Override
    public boolean isUnset(String key) {
        Context context = AppFacade.getContext();
        String prefKey = keyPrefix + key;
        // True when the int stored under keyPrefix plus key is zero or negative.
        return PreferencesUtils.getInt4(endpointUrl, context, prefKey, 2) <= 0;
    }

    /** 读取资源内容；读取失败时返回 null */
    public final String readResource(String path) {
        try {
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
            InputStream input = Metrics.METRICS.openAsset(path);
            // A missing asset yields null, which callers treat the same as empty content.
            if (input == null) {
                return null;
            }
            String result = null;
            // A read failure is reported and leaves result null, while the finally block still
            // closes the stream.
            try {
                result = INSTANCE.readStream(input);
            } catch (Exception e) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                e.printStackTrace();
                ParamUtilsKt.reportCrash(message + Unit.INSTANCE, logTag);
            } finally {
                input.close();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public List<BarrageAndComment> getBarrages() {
        String raw = readResource(resourcePath);
        // Null or empty asset content falls back to defaultPayload before parsing.
        String payload = raw == null || raw.length() == 0 ? defaultPayload : raw;
        try {
            return VipJsonParser.INSTANCE.parseBarrages(StringDecoder.decode(new byte[]{},
                    new byte[]{}), payload);
        } catch (Exception e) {
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            e.printStackTrace();
            ParamUtilsKt.reportCrash(message + Unit.INSTANCE, logTag);
            // A parse failure yields an empty list instead of propagating.
            return EmptyLists.emptyList();
        }
    }

    public List<VipGoods> getVipGoods() {
        return vipGoods;
    }

    /** 清除本地权益及商品缓存（不清 SessionKey） */
    public void clear() {
        vipGoods = null;
        vipGoodsGroups = null;
        json = null;
        currentIndex = -1;
    }

    @Override
    public void setVip(String value) {
        vip = value;
    }

    @Override
    public void setVipGoods(List<VipGoods> vipGoods) {
        VipDataStore.vipGoods = vipGoods;
    }

    @Override
    public JSONArray getJson() {
        return json;
    }

    @Override
    public String getVip() {
        return vip;
    }

    @Override
    public List<BarrageAndComment> getComments() {
        String raw = readResource(resourcePath);
        // Reads and parses the same asset, with the same fallback and error handling, as
        // getBarrages.
        String payload = raw == null || raw.length() == 0 ? defaultPayload : raw;
        try {
            return VipJsonParser.INSTANCE.parseBarrages(StringDecoder.decode(new byte[]{},
                    new byte[]{}), payload);
        } catch (Exception e) {
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            e.printStackTrace();
            ParamUtilsKt.reportCrash(message + Unit.INSTANCE, logTag);
            return EmptyLists.emptyList();
        }
    }

    /** 以非受检方式重新抛出任意异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
