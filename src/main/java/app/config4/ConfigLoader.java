/*
 * Runs a repeating request that is skipped while ConnectionManager reports inactive, with its
 * interval read from ConfigValues. onTrigger builds an ApiClient from a DownloadDatabase publisher
 * and an ErrorHandler, then enqueues it. The callback either logs the body and records a run, or
 * broadcasts the result code and elapsed time through BroadcastHelper. Each callback outcome, and
 * an inactive connection, resets the inherited triggered flag so the gate can fire again.
 */
package app.config4;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.data.ConfigValues;
import app.data.DownloadDatabase;
import app.data.ErrorHandler;
import app.data.EventLogger;
import app.data.IdProvider;
import app.data.Preferences;

import sm2y28yy.isgy_2;

import strings.StringDecoder;

import app.net2.ApiCallback;
import app.net2.ApiClient;
import app.net2.ApiResponse;

import app.expiry.ConnectionManager;
import app.expiry.IntervalGate;

import app.analytics2.AppFacade;

import app.startup.hooks.BroadcastHelper;
import app.startup.hooks.LogProvider;

public final class ConfigLoader extends IntervalGate {

    /**
     * Shared instance built through the byte constructor; Sentinel declares no fields, so it
     * carries no state.
     */
    public static final Sentinel SENTINEL = new Sentinel((byte) 0);

    public final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public final String prefKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public ConfigLoader(Context context) {
        super(context);
    }

    /**
     * Returns tag, a string decoded once when the loader is constructed.
     */
    @Override
    public final String getKey() {
        return tag;
    }

    @Override
    public final boolean isEnabled() {
        ConnectionManager connectionManager = ConnectionManager.INSTANCE;
        return ConnectionManager.isActive();
    }

    @Override
    public final long getIntervalMillis() {
        ConfigValues configValues = ConfigValues.INSTANCE;
        // Passes 600000 ms, ten minutes, as the default when looking up the configured interval.
        return ConfigValues.getLong(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), 600000L);
    }

    @Override
    public final String getCacheKey() {
        ConnectionManager connectionManager = ConnectionManager.INSTANCE;
        LogProvider listener = ConnectionManager.getListener();
        String cacheKey;
        if (listener != null) {
            cacheKey = listener.getCacheKey();
            if (!TextUtils.isEmpty(cacheKey)) {
                return cacheKey;
            }
        }
        Preferences preferences = Preferences.INSTANCE;
        cacheKey = Preferences.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (!TextUtils.isEmpty(cacheKey)) {
            return cacheKey;
        }
        if (listener != null) {
            cacheKey = listener.getFallbackKey();
            if (!TextUtils.isEmpty(cacheKey)) {
                return cacheKey;
            }
        }
        // Debug builds return backgroundId and all other builds return foregroundId, so this
        // method never returns from an empty source chain without a value.
        if (AppFacade.isDebug()) {
            IdProvider.Defaults defaults = IdProvider.Defaults.INSTANCE;
            return IdProvider.Defaults.backgroundId();
        } else {
            IdProvider.Defaults defaults = IdProvider.Defaults.INSTANCE;
            return IdProvider.Defaults.foregroundId();
        }
    }

    @Override
    public final void onTrigger(final Args args) {
        ConnectionManager connectionManager = ConnectionManager.INSTANCE;
        // No request is enqueued on this path to clear the flag later, so it is reset here before
        // returning.
        if (!ConnectionManager.isActive()) {
            this.triggered = false;
            return;
        }
        Context context = getContext();
        DownloadDatabase publisher = new DownloadDatabase(context, this, args);
        ErrorHandler errorHandler = new ErrorHandler(context, args);
        ApiClient<Integer> client = new ApiClient<>(context, publisher, errorHandler);

        // elapsedRealtime is monotonic, so the duration reported later is unaffected by wall-clock
        // changes.
        final long startTime = SystemClock.elapsedRealtime();

        client.enqueue(new ApiCallback<Integer>() {
            @Override
            public final void onSuccess(ApiResponse<Integer> response) {
                // Only code 0 with a non-negative isgy_2.y2mam result on the body takes the
                // accepted branch; for example, code 0 with a negative result is reported like a
                // server failure.
                if (response.code != 0 || isgy_2.y2mam(response.body, 0) < 0) {
                    // Failure or negative value
                    reportResult(response);
                } else {
                    // Success path
                    EventLogger eventLogger = EventLogger.INSTANCE;
                    EventLogger.logSourceAction(args, response.body);
                    startRequest(ConfigLoader.this);
                }
                // Runs after either branch, so the flag is reset whether the response was accepted
                // or rejected.
                clearPending(ConfigLoader.this);
            }

            @Override
            public final void onError(Exception exception) {
                // The exception is turned into an ApiResponse built from -1 and reported like a
                // rejected response; the exception itself is not passed on.
                reportResult(new ApiResponse<>(-1));
                clearPending(ConfigLoader.this);
            }

            public final void reportResult(ApiResponse<Integer> response) {
                // Reports the response code and the milliseconds since startTime, then logs -1 as
                // the action value in place of a body.
                reportCompletion(ConfigLoader.this, args, response.code,
                        SystemClock.elapsedRealtime() - startTime);
                EventLogger eventLogger = EventLogger.INSTANCE;
                EventLogger.logSourceAction(args, -1);
            }
        });
    }

    public static final void reportCompletion(
            ConfigLoader loader, IntervalGate.Args args, int result, long duration) {
        // The 0 and false arguments are fixed for every report from this loader.
        BroadcastHelper.sendDetailedResult(loader.getContext(), args, 0, false, result, duration);
    }

    public static final void clearPending(ConfigLoader loader) {
        loader.triggered = false;
    }

    public static final void startRequest(ConfigLoader loader) {
        // Called only from the accepted branch, so rejected or failed responses never record a
        // run.
        loader.recordRun();
    }

    public static final class Sentinel {
        public Sentinel() {
        }

        public Sentinel(byte b) {
            this();
        }
    }
}
