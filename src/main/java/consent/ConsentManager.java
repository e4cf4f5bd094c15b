/*
 * Resolves whether attribution consent is granted or denied, keeps a stored choice and a one-time
 * boolean flag in shared preferences, and notifies waiting callbacks. fetchConsent prefers the
 * stored choice from getContextStore and otherwise derives a code through getStatusCode from
 * connectivity, region restriction, the repository store and the remote config. A GRANTED or
 * DENIED result drains the listener list, while any other code schedules a retry on the
 * main-looper handler after 500 ms. The first such result while the flag is unset also sets the
 * flag and logs the time elapsed since firstSeenTime. All preference access goes through the
 * shared ReentrantLock, and the listener list is guarded by synchronizing on the list itself.
 */
package consent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.blankj.utilcode.util.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import connectivity.ConnectivityHelper;

import app.config3.RemoteConfig;
import app.hooks.ConsentRepositoryHolder;
import app.privacy.AttributionData;
import strings.StringDecoder;
import app.tracking.EventBuilder;
import app.tracking.LogEventBuilder;

import app.analytics2.AppFacade;

import prefs.SharedPrefs;

import org.corelab.fornax.Fornax;

import kotlin.jvm.functions.Function1;

import kotlin.Lazy;
import runtime.LazyFactory;
import kotlin.Unit;

public final class ConsentManager implements ConsentProvider {

    /**
     * Preference file and keys: consentKey holds the boolean flag set once a definitive result has
     * been reported, and flagKey holds the int code of a stored GRANTED or DENIED choice.
     */
    public static final String prefsName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String consentKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String flagKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String spareText = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String spareTag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Singleton returned by ConsentProvider.ProviderHolder.getImpl and used by handleMessage for
     * retries.
     */
    public static final ConsentManager INSTANCE = new ConsentManager();
    /**
     * Guards every read and write of the preferences under prefsName; the listener list relies on
     * its own monitor instead.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * elapsedRealtime in milliseconds, captured by the first fetchConsent call made while the flag
     * is unset; reportDuration measures from it and throws if it is still null.
     */
    public static Long firstSeenTime;
    /**
     * Bound to the main looper, so retries scheduled by fetchConsent run handleMessage on the main
     * thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), message -> handleMessage(message));
    // 添加多个接口监听同一个事件,并且在 callback 后清空.
    public static final Lazy listeners = LazyFactory.create(ListFactory.INSTANCE);

    // 延迟重试获取状态
    public static final boolean handleMessage(Message msg) {
        // Only code 100, the one fetchConsent schedules, triggers a retry; the retry passes no
        // callback, so it just re-resolves and drains listeners already queued, and every message
        // is reported as handled.
        if (msg.what == 100) {
            INSTANCE.fetchConsent(Utils.getApp(), null);
        }
        return true;
    }

    /**
     * While this is false, fetchConsent keeps firstSeenTime and logs a duration on the next
     * definitive result.
     */
    public final boolean hasConsentFlag() {
        Lock lock = ConsentManager.lock;
        lock.lock();
        try {
            return SharedPrefs.getInstance(prefsName).getBoolean(consentKey, false);
        } finally {
            lock.unlock();
        }
    }

    public final void storeConsentFlag() {
        Lock lock = ConsentManager.lock;
        lock.lock();
        try {
            SharedPrefs.getInstance(prefsName).putBoolean(consentKey, true);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int getStatusCode(Context context) {
        int statusCode;
        // Order: a ready connection gives GRANTED at once; otherwise an unrestricted region gives
        // -1, meaning no result, which makes fetchConsent retry; in a restricted region a DENIED
        // repository store wins, and failing that the remote config's cached code is kept only if
        // it equals DENIED's code, any other value becoming GRANTED. Example: no connection,
        // restricted region, null store and a remote code equal to DENIED's code gives DENIED.
        AttributionData cachedStatus = getCachedStatus(context);
        if ((cachedStatus == null ? null : cachedStatus.getCode()) != null) {
            statusCode = cachedStatus.getCode();
        } else if (!isRegionRestricted()) {
            statusCode = -1;
        } else {
            AttributionData storedStatus = getStoredStatus();
            AttributionData denied = AttributionData.DENIED;
            if (storedStatus == denied) {
                return denied.getCode();
            } else {
                statusCode = RemoteConfig.getCachedStatus();
                if (statusCode != denied.getCode()) {
                    statusCode = AttributionData.GRANTED.getCode();
                }
            }
        }
        return statusCode;
    }

    public void fetchConsent(Context context, Function1<? super AttributionData, Unit> completedAction) {
        // Later calls before a result keep the original start time, so the logged duration spans
        // all retries.
        if (!hasConsentFlag() && firstSeenTime == null) {
            ConsentManager.firstSeenTime = Long.valueOf(elapsedTime());
        }
        // The callback is queued before resolving, so it runs in this call if the result is
        // definitive or on a later retry if not.
        synchronized (getListeners()) {
            if (completedAction != null) {
                getListeners().add((Function1) completedAction);
            }
        }

        int statusCode;
        // A stored explicit choice takes precedence over the derived status.
        AttributionData contextStore = getContextStore(context);
        Integer status = contextStore == null ? null : contextStore.getCode();
        if (status == null) {
            statusCode = getStatusCode(context);
        } else {
            statusCode = status;
        }
        AttributionData denied = AttributionData.DENIED;
        if (statusCode == denied.getCode()) {
            // Flag and duration log happen only for the first definitive result; firstSeenTime was
            // set at the top of this or an earlier call while the flag was unset.
            if (!hasConsentFlag()) {
                storeConsentFlag();
                reportDuration(denied);
            }
            synchronized (getListeners()) {
                // Each callback is invoked with the result and then removed, so it fires once; the
                // list's monitor stays held while callbacks run.
                Iterator<Function1<AttributionData, Unit>> iterator = getListeners().iterator();
                while (iterator.hasNext()) {
                    iterator.next().invoke(AttributionData.DENIED);
                    iterator.remove();
                }
            }
        } else {
            AttributionData granted = AttributionData.GRANTED;
            if (statusCode == granted.getCode()) {
                if (!hasConsentFlag()) {
                    storeConsentFlag();
                    reportDuration(granted);
                }
                synchronized (getListeners()) {
                    Iterator<Function1<AttributionData, Unit>> iterator = getListeners().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().invoke(AttributionData.GRANTED);
                        iterator.remove();
                    }
                }
            } else {//无结果
                // Neither code: message 100 re-runs fetchConsent after 500 ms with queued
                // listeners left in place, repeating until a definitive code appears.
                handler.sendEmptyMessageDelayed(100, 500L);
            }
        }
    }

    @Override
    public void reportAttribution(Context context, AttributionData status) {
        // Event carries the given code, the stored repository code (null title when absent),
        // connectivity, region restriction and the remote config's cached code, each as a string.
        EventBuilder builder = new EventBuilder()
                .setLabel(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setUrl(String.valueOf(status.getCode()));
        AttributionData storedStatus = getStoredStatus();
        builder.setTitle(storedStatus == null ? null : Integer.valueOf(storedStatus.getCode()).toString())
                .setEventName(String.valueOf(Fornax.tg28.i2s()))
                .setComment(String.valueOf(ConnectivityHelper.INSTANCE.isConnectionReady(context)))
                .setMessage((String.valueOf(isRegionRestricted())))
                .setReferrer(String.valueOf(RemoteConfig.getCachedStatus()))
                .toSendable().send();
    }

    public final AttributionData getCachedStatus(Context context) {
        // Yields GRANTED or null, never DENIED.
        boolean connectionReady = ConnectivityHelper.INSTANCE.isConnectionReady(context);
        return (connectionReady ? AttributionData.GRANTED : null);
    }

    public final long elapsedTime() {
        // Milliseconds since boot, unaffected by wall-clock changes, so the duration in
        // reportDuration cannot go negative from a clock adjustment.
        return SystemClock.elapsedRealtime();
    }

    @SuppressLint("RestrictedApi")
    public final void reportDuration(AttributionData value) {
        long now = elapsedTime();
        Long startTime = firstSeenTime;
        if (startTime == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                    new byte[]{}).toString());
        }
        // Example: firstSeenTime 12000 and now 15500 log 3500 ms; the value is narrowed to int for
        // setLevel.
        long duration = now - startTime.longValue();
        new LogEventBuilder()
                .setSource(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .setLevel((int) duration)
                .setEventName(String.valueOf(value.getCode()))
                .toSendable().send();
    }

    /**
     * 读取保存的状态,无有效值时返回 null.
     */
    @Override
    public AttributionData getContextStore(Context context) {
        Lock lock = ConsentManager.lock;
        AttributionData data;
        lock.lock();
        try {
            // An unset key reads as -1; only the exact GRANTED or DENIED codes map to a value, and
            // any other stored int gives null.
            int option = SharedPrefs.getInstance(prefsName).getInt(flagKey, -1);
            AttributionData candidate;
            // The assignments inside the condition leave candidate holding whichever constant
            // matched, because || stops at the first true comparison.
            if (option == (candidate = AttributionData.GRANTED).getCode() || option == (candidate = AttributionData.DENIED).getCode()) {
                data = candidate;
            } else {
                data = null;
            }
            return data;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void storeConsent(Context context, AttributionData chosen) {
        Lock lock = ConsentManager.lock;
        lock.lock();
        try {
            // Overwrites any earlier choice; fetchConsent then uses it ahead of the derived
            // status.
            SharedPrefs.getInstance(prefsName).putInt(flagKey, chosen.getCode());
        } finally {
            lock.unlock();
        }
    }


    public final List<Function1<AttributionData, Unit>> getListeners() {
        // Built empty by ListFactory on first access through the lazy holder, then shared by every
        // caller.
        return (List) listeners.getValue();
    }

    public final boolean isRegionRestricted() {
        // In getStatusCode, false here with no ready connection means no result yet.
        return AppFacade.isRestrictedRegion();
    }

    public final AttributionData getStoredStatus() {
        // Consulted by getStatusCode, where only DENIED matters, and reported by
        // reportAttribution; both callers handle null.
        return ConsentRepositoryHolder.accessor.getProvider().getStore();
    }
}
