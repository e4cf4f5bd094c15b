/*
 * Builds and sends signed JSON requests for equity and VIP order operations. Each method reads the
 * app key and account id from the config in SingletonHolder.initializer, and most sign a
 * key-sorted map with NetUtils.instance.signRequest. Each then passes ApiClient.callJsonApi a URL,
 * a callback that fills the request JSON, and a VipJsonParser method that turns the response into
 * the return value. The URLs are fixed per instance by the constructor, except in signRequest,
 * which asks the resolver for a URL per equity. getConfigOrThrow must succeed, and three of the
 * methods also require the config to report ready, returning null after a crash report otherwise.
 */
package app.request2;

import android.os.Build;

import com.brilaria.lazyprofit.bean.EquityLogId;

import app.analytics2.AppFacade;
import melretro.ApiClient;
import app.bundle.ParamUtilsKt;
import syoo.SingletonHolder;
import app.crypto.NetUtils;
import app.equity.EquityEntry;
import app.equity.EquityState;
import app.equity.RequestSignature;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.lang.KeyValueFactory;
import kotlin.Unit;
import app.maps.MapSorter;
import app.maps.MapUtils;
import app.probe.SessionProbe;
import strings.StringDecoder;
import app.vip.VipJsonParser;
import app.vip.VipOrderResolver;

import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SignedRequest implements OrderRequestContext {
    /**
     * Shared tag for every log, event and crash report written by this class.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String extraKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String extraName = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String extraValue = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Holds no state; it exists only so the class exposes a Companion instance.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * May be null, in which case signRequest sends to an empty URL.
     */
    public VipOrderResolver resolver;

    /**
     * Target of getParams.
     */
    public String endpoint;

    public String appId;

    /**
     * Prefix for getLogId, which appends the account id to it.
     */
    public String tokenUrl;

    /**
     * Target of buildSignature.
     */
    public String signUrl;

    /**
     * Target of buildStatusRequest.
     */
    public String statusUrl;

    public SignedRequest(VipOrderResolver resolver, String endpoint, String appId, String tokenUrl, String signUrl, String statusUrl) {
        super();
        // Null URLs become "", so later concatenation and calls never see null; the resolver alone
        // is stored as given.
        this.endpoint = endpoint == null ? "" : endpoint;
        this.appId = appId == null ? "" : appId;
        this.tokenUrl = tokenUrl == null ? "" : tokenUrl;
        this.signUrl = signUrl == null ? "" : signUrl;
        this.statusUrl = statusUrl == null ? "" : statusUrl;
        this.resolver = resolver;
    }

    // Each bit set in mask replaces the matching argument with its default.
    public SignedRequest(VipOrderResolver resolver, String endpoint, String appId, String tokenUrl, String signUrl, String statusUrl, int mask, DefaultConstructorMarker marker) {
        // For example, mask 0x06 (bits 2 and 4) passes null for endpoint and appId, which the
        // primary constructor then turns into ""; bit 1 nulls the resolver, which stays null.
        this((mask & 1) != 0 ? null : resolver, (mask & 2) != 0 ? null : endpoint, (mask & 4) != 0 ? null : appId, (mask & 8) != 0 ? null : tokenUrl,
                (mask & 0x10) != 0 ? null : signUrl, (mask & 0x20) != 0 ? null : statusUrl);
    }

    @Override
    public String signRequest(EquityEntry equity, String type, Integer timestamp, int equityId) {
        // The outer catch rethrows any failure, including one from getConfigOrThrow or
        // JSONObject.put, unchanged through sneakyThrow.
        try {
            String logStr = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String tag = logTag;
            ParamUtilsKt.logError(logStr + equity.getLabel(), tag);
            ParamUtilsKt.logError(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + equityId, tag);
            String appKey = SingletonHolder.initializer.getConfigOrThrow().getAppKey();
            String accountId = SingletonHolder.initializer.getConfigOrThrow().getAccountId();
            // A null or empty account id ends the call with null before any signing or network
            // request.
            if (accountId == null || accountId.length() == 0) {
                ParamUtilsKt.logError(StringDecoder.decode(new byte[]{},
                        new byte[]{}), tag);
                return null;
            }
            // The current time is read once here as a string, so the signed value and the copy
            // placed into the request at the end agree; the separate time put later can differ by
            // a few milliseconds.
            Map<String, String> params = MapUtils.toMap(
                    KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey),
                    KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), accountId),
                    KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), type),
                    KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), equity.getEquityId()),
                    KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis())),
                    KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), Objects.toString(equity.getEquityName(), "")));
            MapSorter.sortKeys(params);
            // Collects app and device context (package name, channel, version code, token, model,
            // application package, session label) that is sent as one nested value in the request.
            JSONObject payload4 = new JSONObject();
            // Null package name and channel are replaced by ""; the token and session label are
            // not, and org.json's put with a null value leaves that key out.
            String packageName = AppFacade.getPackageName() != null ? AppFacade.getPackageName() : "";
            payload4.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), packageName);
            String channelId = AppFacade.getChannelId2() != null ? AppFacade.getChannelId2() : "";
            payload4.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), channelId);
            int i = AppFacade.getVersionCode();
            payload4.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), i);
            String token = AppFacade.getToken();
            payload4.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), token);
            String model = Build.MODEL;
            payload4.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), model);
            String appPackage = AppFacade.getApplication().getPackageName();
            payload4.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), appPackage);
            String sessionLabel = SessionProbe.instance.getLabel();
            payload4.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionLabel);
            // The signature covers only the entries in params; the other fields added to the
            // request below are sent unsigned.
            String sign = NetUtils.instance.signRequest(params);
            VipOrderResolver vipOrder = this.resolver;
            String url;
            // Falls back to "" when there is no resolver or describeType returns null for this
            // equity.
            if (vipOrder == null || (url = vipOrder.describeType(equity)) == null) {
                url = "";
            }
            ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + url + " ", tag);
            // The callback fills the request JSON and the response is reduced by parseTitle, whose
            // result is returned as is.
            return ApiClient.callJsonApi(url, json -> {
                try {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), accountId);
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), equity.getEquityId());
                    // timestamp is an Integer that may be null, and a null value leaves this key
                    // out of the request.
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
                    // -1 means no equity id, so the field is omitted rather than sent as -1.
                    if (equityId != -1) {
                        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), equityId);
                    }
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), payload4);
                    // Params are copied last, so if a key matches one put above, the params value
                    // wins.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
                return Unit.INSTANCE;
            }, response -> VipJsonParser.INSTANCE.parseTitle(response));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Signs only the app key and one timestamp; action and orderId are sent but not covered by the
     * signature.
     */
    public RequestSignature buildSignature(String action, String orderId) {
        // Without a ready config the method reports and returns null before signing or sending
        // anything.
        if (!SingletonHolder.initializer.getConfigOrThrow().isReady()) {
            ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{},
                    new byte[]{}), logTag);
            return null;
        }
        String logStr = StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = logTag;
        ParamUtilsKt.logError(logStr, tag);
        String appKey = SingletonHolder.initializer.getConfigOrThrow().getAppKey();
        long ts = System.currentTimeMillis();
        String storedAccountId = SingletonHolder.initializer.getConfigOrThrow().getAccountId();
        // Unlike signRequest, a missing account id does not stop the call; the request is sent
        // with "".
        String accountId = storedAccountId == null ? "" : storedAccountId;
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{},
                new byte[]{}) + accountId, tag);
        SortedMap<String, String> signMap = MapSorter.sortKeys(MapUtils.toEntryMap(
                KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey),
                KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(ts))));
        // The same ts value is signed here and sent in the body, so the receiver can rebuild the
        // signed map from the request.
        String sign = NetUtils.instance.signRequest(signMap);
        return ApiClient.callJsonApi(this.signUrl, json -> {
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ts);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), accountId);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
            return Unit.INSTANCE;
        }, response -> VipJsonParser.INSTANCE.parseProfitRecord(response));
    }

    @Override
    public JSONArray getParams() {
        return ApiClient.callJsonApi(this.endpoint, json -> {
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SingletonHolder.initializer.getConfigOrThrow().getAppKey());
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SingletonHolder.initializer.getConfigOrThrow().getAccountId());
            } catch (Throwable e) {
                // Any failure inside the callback, including getConfigOrThrow throwing, is
                // rethrown unchecked.
                throw sneakyThrow(e);
            }
            return Unit.INSTANCE;
        }, response -> VipJsonParser.INSTANCE.asJsonArray(response));
    }

    @Override
    public EquityLogId getLogId() {
        if (!SingletonHolder.initializer.getConfigOrThrow().isReady()) {
            ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{},
                    new byte[]{}), logTag);
            return null;
        }
        String logStr = StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = logTag;
        ParamUtilsKt.sendEvent(logStr, tag);
        String appKey = SingletonHolder.initializer.getConfigOrThrow().getAppKey();
        long ts = System.currentTimeMillis();
        String accountId = SingletonHolder.initializer.getConfigOrThrow().getAccountId();
        if (accountId == null) {
            accountId = "";
        }
        ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}) + accountId, tag);
        SortedMap<String, String> signMap = MapSorter.sortKeys(MapUtils.toEntryMap(
                KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey),
                KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(ts))));
        String sign = NetUtils.instance.signRequest(signMap);
        // For example, tokenUrl "base/" and account id "42" give "base/42"; an empty account id
        // leaves just tokenUrl.
        return ApiClient.callJsonApi(tokenUrl + accountId, json -> {
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ts);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
            return Unit.INSTANCE;
        }, response -> VipJsonParser.INSTANCE.parseEquityLog(response));
    }

    /**
     * Queries order status; only the app key and timestamp are signed, while rechargingPay, credit
     * and type travel unsigned.
     */
    public EquityState buildStatusRequest(int type, String rechargingPay, String credit) {
        if (!SingletonHolder.initializer.getConfigOrThrow().isReady()) {
            ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
            return null;
        }
        String appKey = SingletonHolder.initializer.getConfigOrThrow().getAppKey();
        long ts = System.currentTimeMillis();
        String storedAccountId = SingletonHolder.initializer.getConfigOrThrow().getAccountId();
        String accountId = storedAccountId == null ? "" : storedAccountId;
        // The event text joins the account id and the numeric type between two decoded fragments.
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{},
                new byte[]{}) + accountId + StringDecoder.decode(new byte[]{}, new byte[]{}) + type, logTag);
        SortedMap<String, String> signMap = MapSorter.sortKeys(MapUtils.toEntryMap(
                KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey),
                KeyValueFactory.create(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(ts))));
        String sign = NetUtils.instance.signRequest(signMap);
        return ApiClient.callJsonApi(this.statusUrl, json -> {
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ts);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), accountId);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rechargingPay);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), credit);
                // type is an int, so it is put as a JSON number, not a string.
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
            return Unit.INSTANCE;
        }, response -> VipJsonParser.INSTANCE.parseOrderStatus(response));
    }

    // Rethrows any throwable without having to declare checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original throwable, checked or not,
        // propagates; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)" so the compiler treats the branch as ending, and the method never
        // returns.
        throw (T) thrown;
    }

    /**
     * Has only constructors; the marker overload delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
