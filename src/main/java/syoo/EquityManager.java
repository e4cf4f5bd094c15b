/*
 * Keeps the user's equities in a name-keyed in-memory cache and in one shared SubscriptionState,
 * and syncs both with the server through SignedRequest calls run by BackgroundExecutor.
 * loadEquities fetches the full list, clears the cache and applies the converted list to the
 * SubscriptionState. consumeEquityAsync and fetchEquityStatusAsync change a single cached equity,
 * and grantEquity builds one locally from a VipGoods purchase. Once registerObserver has run, each
 * state change posts message 1099 to a main-looper handler, and handleMessage then notifies every
 * registered ResultCallback on the main thread. Async results reach callers through a Kotlin
 * Function1 callback, invoked from inside the task given to BackgroundExecutor.
 */
package syoo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilaria.lazyprofit.bean.Equity;
import com.brilaria.lazyprofit.bean.EquityLogId;
import com.brilaria.lazyprofit.bean.VipGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

import app.analytics2.AppFacade;
import app.bundle.ExtraEventParams;
import app.bundle.ParamUtilsKt;
import app.collections.ListUtils;
import app.crypto.EventLogger;
import app.crypto.FlowHelper;
import app.crypto.PreferencesUtils;
import app.crypto.ProviderRegistry;
import app.equity.EquityHolder;
import app.equity.EquityState;
import app.equity.FrequencyBasedEquity;
import app.equity.RequestSignature;
import app.equity.TimeBasedEquity;
import kotlin.jvm.functions.Function1;
import app.internal.Checks;
import app.lang.LazyFactory;
import app.lang.LazyHolder;
import kotlin.Unit;
import ogog.ResultCallback;
import app.net.ApiException;
import app.probe.PathConfig;
import app.request2.SignedRequest;
import strings.StringDecoder;
import app.tasks.BackgroundExecutor;
import app.vip.EquityResolver;

/**
 * 用户权益资产管理类
 */
public final class EquityManager {
    // TAG
    public static final String logTag;
    /**
     * Sole instance, created in the static block. The static worker methods reach the cache and
     * the store through it.
     */
    public static final EquityManager INSTANCE;

    // 支持同一事件监听
    public static SubscriptionState equityObservable;
    /**
     * Holds the EquityResolver made by StoreFactory on the first getStore call. That resolver
     * turns Equity lists into the EquityHolder snapshots applied to equityObservable.
     */
    public static final LazyHolder resolverLazy;
    /**
     * Bound to the main looper and given handleMessage as its callback, so listener notification
     * runs on the main thread whichever thread changed the state.
     */
    public static final Handler handler;
    /**
     * Plain list of change listeners. addListener skips one already present by equals, and
     * removeListener removes a single entry.
     */
    public static final List<ResultCallback> listeners;
    /**
     * Equity cache keyed by equity name, with Equity values that findEquity casts back. It is a
     * concurrent map because the BackgroundExecutor tasks and callers on other threads both read
     * and write it.
     */
    public static final ConcurrentHashMap<String, Object> equityMap;
    /**
     * Names that saveEquity has ever stored. removeEquity and clearAll never take names out, so
     * this list can name equities that are no longer cached.
     */
    public static final List<String> equityNames;

    static {
        logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        INSTANCE = new EquityManager();
        equityObservable = new SubscriptionState();
        resolverLazy = LazyFactory.create(StoreFactory.INSTANCE);
        handler = new Handler(Looper.getMainLooper(), EquityManager::handleMessage);
        listeners = new ArrayList<>();
        equityMap = new ConcurrentHashMap<>();
        equityNames = new ArrayList<>();
    }

    /**
     * Observer callback registered by registerObserver; it ignores both arguments. It posts
     * message 1099 with a 10 ms delay, and every change posts its own message, so two quick
     * changes give two notification rounds.
     */
    public static final void onEquityChanged(Observable observable, Object arg) {
        ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{})
                + equityObservable.toJson(), logTag);
        Handler handler = EquityManager.handler;
        handler.sendMessageDelayed(handler.obtainMessage(1099), 10L);
    }

    /**
     * Handles only what == 1099. For each listener it calls onChanged with the shared state and
     * then sends one analytics event carrying the formatted state and the user id, so three
     * listeners produce three events. It returns true for every message, so other codes are marked
     * handled without any work.
     */
    public static final boolean handleMessage(Message message) {
        if (message.what == 1099) {
            for (ResultCallback listener : listeners) {
                ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{})
                        + listener + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + equityObservable.toJson(), logTag);
                listener.onChanged(equityObservable);
                new ExtraEventParams()
                        .setScreenName(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setItemId(ProviderRegistry.format$default(equityObservable, false, 1, null))
                        .setChannel(String.valueOf(SingletonHolder.INITIALIZER.getConfigOrThrow().getUserId())).build().send();
            }
        }
        return true;
    }

    // 注册观察
    public final void registerObserver() {
        // Until this runs, changes to equityObservable never reach onEquityChanged, so listeners
        // added with addListener are never called.
        equityObservable.addObserver(EquityManager::onEquityChanged);
    }

    /**
     * Logs the current state on every call and returns the live shared object, not a copy.
     */
    public final SubscriptionState getEquityObservable() {
        ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{})
                + equityObservable.toJson(), logTag);
        return equityObservable;
    }

    /**
     * Returns the live cache itself; clearAll empties it through this getter.
     */
    public final ConcurrentHashMap<String, Object> getEquityCache() {
        return equityMap;
    }

    /**
     * Returns at once. The outcome arrives later through callback: true when the use was granted
     * or was not needed, false on a missing equity, a refusal or an error.
     */
    public final void consumeEquityAsync(int times, String equityName, Function1<? super Boolean, Unit> callback) {
        BackgroundExecutor.execute(() -> doConsumeEquity(equityName, callback, times));
    }

    /**
     * Decides the outcome in order. A name that is not cached gives false. An equity with
     * non-empty equityIds and endTime > 0 gives true without any request and without changing
     * times. Otherwise the server is asked to consume times uses, and only an active status
     * updates the cache.
     */
    public static final Unit doConsumeEquity(String equityName, Function1 callback, int times) {
        // Stays 0 if an exception is thrown before the request starts, so the duration logged in a
        // catch branch is then the whole current epoch time.
        long startTime = 0L;
        try {
            // keeps the ApiException catch below reachable for the compiler
            if (false) {
                throw (ApiException) null;
            }
            byte[] bs = new byte[62];
            bs[0] = -51;
            bs[1] = -92;
            bs[2] = -31;
            bs[3] = 41;
            bs[4] = -31;
            bs[5] = -55;
            bs[6] = -105;
            bs[7] = -84;
            bs[8] = -38;
            bs[9] = -91;
            bs[10] = -27;
            bs[11] = 63;
            bs[12] = -31;
            bs[13] = -18;
            bs[14] = -118;
            bs[15] = -109;
            bs[16] = -38;
            bs[17] = -78;
            bs[18] = -67;
            bs[19] = 113;
            bs[20] = -87;
            bs[21] = -124;
            bs[22] = -61;
            bs[23] = 27;
            bs[24] = 2;
            bs[25] = 82;
            bs[26] = 117;
            bs[27] = -43;
            bs[28] = 9;
            bs[29] = 82;
            bs[30] = 69;
            bs[31] = 127;
            bs[32] = 90;
            bs[33] = 70;
            bs[34] = 31;
            bs[35] = -71;
            bs[36] = 52;
            bs[37] = 43;
            bs[38] = 5;
            bs[39] = 82;
            bs[40] = 30;
            bs[41] = 39;
            bs[42] = 5;
            bs[43] = -20;
            bs[44] = 99;
            bs[45] = 32;
            bs[46] = 103;
            bs[47] = 24;
            bs[48] = 34;
            bs[49] = 66;
            bs[50] = 119;
            bs[51] = -57;
            bs[52] = 14;
            bs[53] = 95;
            bs[54] = 115;
            bs[55] = 115;
            bs[56] = 88;
            bs[57] = 102;
            bs[58] = 32;
            bs[59] = 124;
            bs[60] = -71;
            bs[61] = -102;
            // Logs the decoded text followed by the requested equity name.
            ParamUtilsKt.logInfo(StringDecoder.decode(bs, new byte[]{}) + equityName, null, 2, null);
            EquityManager manager = EquityManager.INSTANCE;
            Equity equity = manager.findEquity(equityName);
            if (equity == null) {
                ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                if (callback != null) {
                    callback.invoke(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
            // Both conditions must hold. An equity with ids but endTime 0 still goes to the
            // server.
            if (equity.getEquityIds().length() > 0 && equity.getEndTime() > 0L) {
                ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            }
            SignedRequest request = new SignedRequest(null, null, null, null, null, PathConfig.instance.getRunPath(), 31,
                    null);
            startTime = System.currentTimeMillis();
            // The status request carries the use count, the equity's times ids and its name. A
            // null status is treated as a refusal further down.
            EquityState status = request.buildStatusRequest(times, equity.getTimesEquityIds(), equity.getEquityName());
            // Mask 12 (4 | 8) blanks errorCode and errorMessage, so the request duration is logged
            // without any error fields.
            logFailureWithDefaults(manager, startTime, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, 12, null);
            ParamUtilsKt.logDebug(new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(status != null ? ProviderRegistry.formatTertiary(status) : null).toString(), null, 2, null);
            // A null or inactive status leaves the cache as it is and reports false.
            if (status != null && status.isActive()) {
                // Example: cached times 5 and times 2 leaves 3, which is saved again. Cached times
                // 2 and times 2 leaves 0, so the equity is removed from the cache.
                equity.setTimes(equity.getTimes() - times);
                if (equity.getTimes() <= 0) {
                    manager.removeEquity(equity.getEquityName());
                } else {
                    manager.saveEquity(equity);
                }
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                }
            } else if (callback != null) {
                callback.invoke(Boolean.FALSE);
            }
        } catch (ApiException error) {
            error.printStackTrace();
            EquityManager manager = EquityManager.INSTANCE;
            String errorCode = String.valueOf(error.code);
            String errorDetail = error.message;
            manager.logFailure(startTime, StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode, errorDetail);
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}) + error.code
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.message, null, 2, null);
            if (callback != null) {
                callback.invoke(Boolean.FALSE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(Boolean.FALSE);
            }
            EquityManager manager = EquityManager.INSTANCE;
            String message = e.getMessage();
            manager.logFailure(startTime, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), message);
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), null, 2, null);
        }
        return Unit.INSTANCE;
    }

    public final void removeListener(ResultCallback callback) {
        List<ResultCallback> listeners = EquityManager.listeners;
        if (listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    /**
     * Drops the name from the cache only. equityNames keeps it, and equityObservable is not told,
     * so listeners see no change.
     */
    public final void removeEquity(String equityName) {
        try {
            String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            String middle = StringDecoder.decode(new byte[]{}, new byte[]{});
            ConcurrentHashMap<String, Object> cache = equityMap;
            ParamUtilsKt.logDebug(prefix + equityName + middle + ProviderRegistry.formatTertiary(cache), null, 2, null);
            if (cache.containsKey(equityName)) {
                cache.remove(equityName);
                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                        + StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
            }
            ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + ProviderRegistry.formatTertiary(cache), null, 2, null);
        } catch (Exception e) {
            e.printStackTrace();
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), null, 2, null);
        }
    }

    /**
     * Mask 2 forces notifyChange to true, so a null snapshot is pushed to listeners. The cache is
     * cleared afterwards.
     */
    public final void resetState() {
        applySyncResultWithDefaults(this, null, false, 2, null);
        clearAll();
    }

    /**
     * Loads with refresh false, so applySyncResult is called without a change notification.
     */
    public final void requestEquities(Function1<? super List<Equity>, Unit> callback) {
        loadEquities(callback, false);
    }

    /**
     * Returns at once. The callback later gets the RequestSignature, or null on a missing equity
     * or any failure.
     */
    public final void fetchEquityStatusAsync(String equityName, Function1<? super RequestSignature, Unit> callback) {
        BackgroundExecutor.execute(() -> fetchEquityStatus(equityName, callback));
    }

    /**
     * Looks up the cached equity and requests its signature by equity id and name. On success the
     * cached times is overwritten with the server's count and saved. The timing is logged on
     * success and on both failure paths.
     */
    public static final Unit fetchEquityStatus(String equityName, Function1 callback) {
        long startTime = 0L;
        try {
            // keeps the ApiException catch below reachable for the compiler
            if (false) {
                throw (ApiException) null;
            }
            EquityManager manager = EquityManager.INSTANCE;
            Equity equity = manager.findEquity(equityName);
            if (equity == null) {
                ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                if (callback != null) {
                    callback.invoke(null);
                }
                return Unit.INSTANCE;
            }
            SignedRequest request = new SignedRequest(null, null, null, null, PathConfig.instance.getAssetsPath(), null, 47,
                    null);
            startTime = System.currentTimeMillis();
            RequestSignature signature = request.buildSignature(equity.getEquityId(), equity.getEquityName());
            long duration = System.currentTimeMillis() - startTime;
            EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}), duration,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, null, 56, null);
            ParamUtilsKt.logDebug(new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(signature != null ? ProviderRegistry.formatTertiary(signature) : null).toString(), null, 2,
                    null);
            if (signature != null) {
                // Replaces the local count with the server value rather than adjusting it. A
                // cached 3 becomes whatever the signature reports.
                equity.setTimes(signature.getTimes());
                manager.saveEquity(equity);
            }
            if (callback != null) {
                callback.invoke(signature);
            }
        } catch (ApiException error) {
            error.printStackTrace();
            if (callback != null) {
                callback.invoke(null);
            }
            long duration = System.currentTimeMillis() - startTime;
            String errorCode = String.valueOf(error.code);
            String errorDetail = error.message;
            EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}), duration,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode, errorDetail, null, 32, null);
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}) + error.code
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.message, null, 2, null);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(null);
            }
            long duration = System.currentTimeMillis() - startTime;
            String message = e.getMessage();
            EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}), duration,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), message, null, 32, null);
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), null, 2, null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the cached Equity for the name, or null. Any exception also gives null, for example
     * the NullPointerException a ConcurrentHashMap throws on a null key, and each outcome is
     * logged along with the whole cache.
     */
    public final Equity findEquity(String equityName) {
        try {
            String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            ConcurrentHashMap<String, Object> cache = equityMap;
            ParamUtilsKt.logDebug(prefix + ProviderRegistry.formatTertiary(cache), null, 2, null);
            if (cache.containsKey(equityName)) {
                Object value = cache.get(equityName);
                Equity equity = (Equity) value;
                ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + ProviderRegistry.formatTertiary(equity), null, 2, null);
                EventLogger.logMap$default(equityName, cache,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), null, 8, null);
                return equity;
            }
            EventLogger.logMap$default(equityName, cache,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null, 8, null);
            ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            ConcurrentHashMap<String, Object> cache = equityMap;
            String label = StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = e.getMessage();
            // A null exception message is logged as an empty string.
            EventLogger.logMap(equityName, cache, label, message == null ? "" : message);
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), null, 2, null);
            return null;
        }
    }

    /**
     * The duration is measured from startTime up to the moment of this call. The same result is
     * written both as a timed entry and as an equity-list entry.
     */
    public final void logSyncResult(long startTime, String path, String logId, String errorCode, String errorMessage, List<Equity> equities) {
        long duration = System.currentTimeMillis() - startTime;
        EventLogger.logTimestampedWithSource(StringDecoder.decode(new byte[]{}, new byte[]{}), duration, path, logId, errorCode, errorMessage);
        EventLogger.logEquities(StringDecoder.decode(new byte[]{}, new byte[]{}), logId, equities, errorCode, errorMessage);
    }

    /**
     * Mask bits: 4 blanks logId, 8 blanks errorCode, 16 blanks errorMessage and 32 drops equities
     * to null. Example: doLoadEquities passes 24 (8 | 16) on success, so both error fields become
     * empty strings.
     */
    public static void logSyncResultWithDefaults(EquityManager manager, long startTime, String path, String logId, String errorCode, String errorMessage, List equities, int mask, Object marker) {
        manager.logSyncResult(startTime, path, (mask & 4) != 0 ? "" : logId, (mask & 8) != 0 ? "" : errorCode,
                (mask & 0x10) != 0 ? "" : errorMessage, (mask & 0x20) != 0 ? null : equities);
    }

    /**
     * Skips the update only when the snapshot's time-based end time and frequency-based times both
     * equal the current state and it has no white-based equity. Example: the same end time and
     * times but a white-based equity present still updates. A null snapshot or a null time-based
     * part is always applied.
     */
    public final void applySyncResult(EquityHolder snapshot, boolean notifyChange) {
        TimeBasedEquity timeBased;
        if (snapshot != null && (timeBased = snapshot.getTimeBasedEquity()) != null
                && timeBased.getEndTime() == equityObservable.getEndTimeMillis()) {
            FrequencyBasedEquity frequencyBased = snapshot.getFrequencyBasedEquity();
            if (frequencyBased != null && frequencyBased.getTimes() == equityObservable.getTimesValue()
                    && snapshot.getWhiteBasedEquity() == null) {
                ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
                return;
            }
        }
        equityObservable.updateEquity(snapshot, notifyChange);
    }

    /**
     * Mask bit 2 forces notifyChange to true and discards the value passed in.
     */
    public static void applySyncResultWithDefaults(EquityManager manager, EquityHolder snapshot, boolean notifyChange, int mask, Object marker) {
        manager.applySyncResult(snapshot, (mask & 2) != 0 ? true : notifyChange);
    }

    /**
     * Rebuilds state from the two preference strings, which default to empty. The snapshot is
     * applied first, then every stored equity is put back into the cache. An exception stops the
     * work at that point, and equities already saved stay cached.
     */
    public final void restoreEquities() {
        String snapshotJson = PreferencesUtils.getString(PreferencesUtils.defaultNameB, AppFacade.getContext(), PreferencesUtils.defaultNameA, "");
        String equitiesJson = PreferencesUtils.getString(PreferencesUtils.defaultNameB, AppFacade.getContext(), PreferencesUtils.defaultNameC, "");
        try {
            EquityHolder snapshot = (EquityHolder) ProviderRegistry.select(true).fromJson(snapshotJson, new SyncResultTypeToken().getType());
            SubscriptionState.updateEquity$default(equityObservable, snapshot, false, 2, null);
            ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityObservable.toJson(), logTag);
            ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + equitiesJson, logTag);
            // An empty equity string skips the list parse, so only the snapshot is restored.
            if (equitiesJson != null && equitiesJson.length() != 0) {
                for (Equity equity : (List<Equity>) (List) ProviderRegistry.select(true).fromJson(equitiesJson, new EquityListTypeToken().getType())) {
                    INSTANCE.saveEquity(equity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), logTag);
        }
    }

    /**
     * Returns the live list, which includes names already removed from the cache.
     */
    public final List<String> getEquityNames() {
        return equityNames;
    }

    /**
     * Overwrites any cached equity with the same name. The name is appended to equityNames only
     * the first time it is seen.
     */
    public final void saveEquity(Equity equity) {
        try {
            if (!equityNames.contains(equity.getEquityName())) {
                equityNames.add(equity.getEquityName());
            }
            ParamUtilsKt.logTrace(StringDecoder.decode(new byte[]{}, new byte[]{}) + equity.getEquityName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + ProviderRegistry.formatTertiary(equity), null, 2, null);
            Map<String, Object> cache = equityMap;
            cache.put(equity.getEquityName(), equity);
            ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + ProviderRegistry.formatTertiary(cache), null, 2, null);
        } catch (Exception e) {
            e.printStackTrace();
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), null, 2, null);
        }
    }

    /**
     * A listener already present by equals is not added twice, so it is notified only once per
     * change.
     */
    public final void addListener(ResultCallback callback) {
        List<ResultCallback> listeners = EquityManager.listeners;
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * The request is built on the calling thread. Only the network call and its processing run
     * inside the BackgroundExecutor task.
     */
    public final void loadEquities(Function1<? super List<Equity>, Unit> callback, boolean refresh) {
        SignedRequest request = new SignedRequest(null, null, null, PathConfig.instance.getEnabledPath(), null, null, 55,
                null);
        BackgroundExecutor.execute(() -> doLoadEquities(request, callback, refresh));
    }

    /**
     * Mask bit 1 drops the callback to null and bit 2 forces refresh to true. refreshEquities
     * passes 3, which gives both.
     */
    public static void loadEquitiesWithDefaults(EquityManager manager, Function1 callback, boolean refresh, int mask, Object marker) {
        manager.loadEquities((mask & 1) != 0 ? null : callback, (mask & 2) != 0 ? true : refresh);
    }

    /**
     * Fetches the full equity list. The callback gets the raw list, or null on failure, before the
     * cache is cleared and before the converted snapshot is applied. The cache is not refilled
     * from the list here, so it stays empty until a later save.
     */
    public static final Unit doLoadEquities(SignedRequest request, Function1 callback, boolean refresh) {
        long startTime = 0L;
        try {
            // keeps the ApiException catch below reachable for the compiler
            if (false) {
                throw (ApiException) null;
            }
            // Trace of the check below: not ready with user id "abc" stops here; not ready with
            // user id "" goes on; ready always goes on.
            ProfileProvider context = SingletonHolder.INITIALIZER.getConfigOrThrow();
            // not enabled: only an empty (non-null) message still loads
            if (!context.isReady()
                    && (context.getUserId() == null || context.getUserId().length() > 0)) {
                ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
                // Pushes a null snapshot with a forced notification, so listeners see the equities
                // cleared.
                applySyncResultWithDefaults(EquityManager.INSTANCE, null, false, 2, null);
                new ExtraEventParams()
                        .setScreenName(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setLabel(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setChannel(StringDecoder.decode(new byte[]{}, new byte[]{})).build().send();
                return Unit.INSTANCE;
            }
            ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
            startTime = System.currentTimeMillis();
            EquityLogId equityLogId = request.getLogId();
            // A null response gives a null list and an empty logId, and the callback then receives
            // null.
            List list = equityLogId != null ? equityLogId.getEquityList() : null;
            String logId;
            if (equityLogId == null || (logId = equityLogId.getLogId()) == null) {
                logId = "";
            }
            EquityManager manager = EquityManager.INSTANCE;
            // Mask 24 blanks errorCode and errorMessage and keeps the logId and the list.
            logSyncResultWithDefaults(manager, startTime, StringDecoder.decode(new byte[]{}, new byte[]{}), logId, null, null,
                    list, 24, null);
            if (callback != null) {
                callback.invoke(list);
            }
            ParamUtilsKt.logError(new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(list != null ? ProviderRegistry.formatTertiary(list) : null)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(list != null ? Boolean.valueOf(!list.isEmpty()) : null).toString(), logTag);
            EquityHolder emptySnapshot = new EquityHolder();
            // The cache is cleared only when the server answered. It happens after the callback
            // has run, so a callback that reads the cache still sees the previous entries.
            if (equityLogId != null) {
                manager.clearAll();
                ParamUtilsKt.logInfo(equityLogId.getEquityList().isEmpty()
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
            }
            // A null list applies an empty EquityHolder instead of null. refresh becomes
            // notifyChange, so listeners hear of it only when refresh is true.
            manager.applySyncResult(list != null ? manager.getStore().convert(list) : emptySnapshot, refresh);
        } catch (ApiException error) {
            error.printStackTrace();
            EquityManager manager = EquityManager.INSTANCE;
            String errorCode = String.valueOf(error.code);
            String errorDetail = error.message;
            // Mask 32 logs a null equity list, with an empty logId and the server error code and
            // message.
            logSyncResultWithDefaults(manager, startTime, StringDecoder.decode(new byte[]{}, new byte[]{}), "",
                    errorCode, errorDetail, null, 32, null);
            if (callback != null) {
                callback.invoke(null);
            }
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}) + error.code
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.message, logTag);
        } catch (Exception e) {
            e.printStackTrace();
            EquityManager manager = EquityManager.INSTANCE;
            String message = e.getMessage();
            logSyncResultWithDefaults(manager, startTime, StringDecoder.decode(new byte[]{}, new byte[]{}), "",
                    StringDecoder.decode(new byte[]{}, new byte[]{}), message, null, 32, null);
            if (callback != null) {
                callback.invoke(null);
            }
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), logTag);
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds a new Equity from a purchased good and saves it over any cached equity with the same
     * name. It then applies the converted snapshot with a forced notification, which skips the
     * equality check in applySyncResult. A null good is only logged.
     */
    public final void grantEquity(VipGoods vipGoods) {
        if (vipGoods == null) {
            ParamUtilsKt.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
            EventLogger.logEquities$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, null, null, 30, null);
            return;
        }
        Equity equity = findEquity(vipGoods.getEquityName());
        ParamUtilsKt.logDebug(new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(equity != null ? ProviderRegistry.formatTertiary(equity) : null).toString(), null, 2, null);
        long endTime = 0L;
        int durationType = vipGoods.getEquityDurationType();
        int times;
        // Duration types: 1 extends the expiry by the good's days, 2 and 4 by one day, 3 adds the
        // days to the use count instead, and any other type gets no expiry and zero uses.
        if (durationType == 1) {
            endTime = computeExpiry(vipGoods.getDays(), vipGoods.getEquityName(), equity);
            times = 0;
        } else if (durationType == 2) {
            endTime = computeExpiry(1, vipGoods.getEquityName(), equity);
            times = 0;
        } else if (durationType == 3) {
            String currentName;
            if (equity == null || (currentName = equity.getEquityName()) == null) {
                currentName = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            // Example: a cached equity of the same name with times 3 and a good with days 5 gives
            // times 8. With no cached equity, or a different name, the result is 5.
            times = Checks.areEqual(currentName, vipGoods.getEquityName())
                    ? vipGoods.getDays() + (equity != null ? equity.getTimes() : 0) : vipGoods.getDays();
            endTime = 0L;
        } else {
            if (durationType == 4) {
                endTime = computeExpiry(1, vipGoods.getEquityName(), equity);
            }
            times = 0;
        }
        ProfileProvider context = SingletonHolder.INITIALIZER.getConfigOrThrow();
        String message;
        // Type 3 stores the good's equity id in the last argument and leaves the second id empty;
        // every other type does the reverse.
        Equity newEquity = new Equity(context.getAppId(),
                (message = context.getUserId()) == null ? "" : message, "", vipGoods.getEquityName(), endTime,
                vipGoods.getEquityDurationType() != 3 ? vipGoods.getEquityId() : "", times,
                vipGoods.getEquityDurationType() == 3 ? vipGoods.getEquityId() : "");
        ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + ProviderRegistry.formatTertiary(newEquity), logTag);
        saveEquity(newEquity);
        ArrayList list = ListUtils.arrayListOf(new Equity[]{newEquity});
        EventLogger.logEquities$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, list, null, null, 26, null);
        EquityHolder snapshot = getStore().convert(list);
        equityObservable.updateEquity(snapshot, true);
    }

    /**
     * Stacks onto an unexpired equity of the same name. Example: days 30 and a cached expiry 10
     * days away gives millisFromNowDays(40). With a different name or no cached equity, days alone
     * is used.
     */
    public final long computeExpiry(int days, String equityName, Equity equity) {
        String currentName;
        if (equity == null || (currentName = equity.getEquityName()) == null) {
            currentName = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return FlowHelper.millisFromNowDays(Checks.areEqual(currentName, equityName)
                ? days + FlowHelper.daysFromNow(equity != null ? equity.getEndTime() : 0L) : days);
    }

    /**
     * Empties the cache but leaves equityNames and equityObservable unchanged.
     */
    public final void clearAll() {
        getEquityCache().clear();
        FlowHelper.logMessage("");
    }

    /**
     * The first call creates the EquityResolver through StoreFactory, and later calls return that
     * same object.
     */
    public final EquityResolver getStore() {
        return (EquityResolver) resolverLazy.getValue();
    }

    /**
     * Used for successful calls as well as failures. The duration is measured from startTime up to
     * the moment of this call.
     */
    public final void logFailure(long startTime, String equityName, String errorCode, String errorMessage) {
        long duration = System.currentTimeMillis() - startTime;
        EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}), duration, equityName, errorCode,
                errorMessage, null, 32, null);
    }

    /**
     * Mask bit 4 blanks errorCode and bit 8 blanks errorMessage.
     */
    public static void logFailureWithDefaults(EquityManager manager, long startTime, String equityName, String errorCode, String errorMessage, int mask, Object marker) {
        manager.logFailure(startTime, equityName, (mask & 4) != 0 ? "" : errorCode, (mask & 8) != 0 ? "" : errorMessage);
    }

    /**
     * A ready config with a non-empty user id reloads with no callback and a forced notification.
     * Anything else resets the state and clears the cache.
     */
    public final void refreshEquities() {
        ProfileProvider context = SingletonHolder.INITIALIZER.getConfigOrThrow();
        CharSequence message = context.getUserId();
        if (context.isReady() && message != null && message.length() > 0) {
            loadEquitiesWithDefaults(this, null, false, 3, null);
        } else {
            resetState();
        }
    }
}
