/*
 * Eager singleton that owns a SafeReporter queue of log records and keeps the networkReady flag
 * that the reporter's policy returns from isReady. The constructor first sets the flag from a DH
 * network query callback. After that, NetworkReceiver updates it: on a matching broadcast it
 * queries DH again and passes the result to networkListener. Records enter through addLog. The
 * reporter's fillParams callback gathers alias, registration id, tokens, notification state and
 * app secret from PushPreferences and DeviceInfo.
 */
package com.mob.pushsdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;
import com.mob.pushsdk.device.BroadcastRegistrar;
import com.mob.pushsdk.device.DeviceInfo;
import com.mob.pushsdk.cache.Callback;
import com.mob.pushsdk.cache.Policy;
import com.mob.pushsdk.cache.Reporter;
import com.mob.pushsdk.cache.SafeReporter;
import com.mob.pushsdk.plugins.PluginManager2;
import com.mob.pushsdk.plugins.PushPlugin;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.utils.DH;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

public class PushManager {

    /**
     * Written from DH callbacks and from the listener, and read by Policy.isReady. It starts
     * false, so nothing is ready until a network answer matches.
     */
    public boolean networkReady = false;

    private PushManager() {
        try {
            // The answer comes back through a callback, so networkReady may still be false right
            // after construction.
            DH.requester(MobSDK.getContext()).getNetworkType().request(new DH.DHResponder() {
                public void onResponse(DH.DHResponse res) {
                    try {
                        // This match is case-sensitive, while networkListener compares ignoring
                        // case.
                        networkReady = StringDecoder.decode(new byte[] {}, new byte[] {}).equals(res.getNetworkType());
                    } catch (Throwable th) {
                        ErrorLogger.getInstance().logDebug(th);
                    }
                }
            });
        } catch (Throwable th) {
            ErrorLogger.getInstance().logDebug(th);
        }
        IntentFilter filter = new IntentFilter(StringDecoder.decode(new byte[] {}, new byte[] {}));
        // Instance field initializers run before this constructor body, so networkListener and
        // reporter already exist here even though they are declared further down.
        BroadcastRegistrar.registerReceiver(new NetworkReceiver(networkListener), filter);
    }

    /**
     * Created during class initialization, so the first use of PushManager, such as addLog from
     * ErrorLogger, runs the constructor, the network query and the receiver registration.
     */
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    private final Reporter reporter = new SafeReporter.Builder(StringDecoder.decode(new byte[] {}, new byte[] {})).setTag(StringDecoder.decode(new byte[] {}, new byte[] {})).setCallback(new Callback() {

        // Fills the parameters from an async callback and waits up to one second for it
        @Override
        public boolean fillParams(Map<String, Object> map, List<String> list) {
            // One count, released once by the notification callback in its finally block.
            final CountDownLatch latch = new CountDownLatch(1);
            DeviceInfo.getInstance().checkNotificationEnabled(new MobPushCallback<Boolean>() {
                @Override
                public void onCallback(Boolean enabled) {
                    try {
                        // The map may be filled after the one-second wait below has expired,
                        // because the callback keeps running regardless of the waiter.
                        if (map != null) {
                            PushPlugin plugin = PluginManager2.getInstance().getPlugin();
                            String alias = PushPreferences.getUserAlias();
                            // A non-empty alias wins; otherwise the plugin's lowercased name is
                            // used, and with no plugin a decoded default.
                            if (!TextUtils.isEmpty(alias)) {
                                PushLogger.getInstance().debug(StringDecoder.decode(new byte[] {}, new byte[] {}) + alias);
                                map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), alias.toLowerCase(Locale.ROOT));
                            } else {
                                if (plugin != null) {
                                    map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), plugin.getName().toLowerCase(Locale.ROOT));
                                } else {
                                    map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
                                }
                            }
                            map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), PushPreferences.getRegistrationId());
                            String ta = PushPreferences.getExtraTokenA();
                            if (!TextUtils.isEmpty(ta)) {
                                map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), ta);
                            }
                            String tb = PushPreferences.getExtraTokenB();
                            if (!TextUtils.isEmpty(tb)) {
                                map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), tb);
                            }

                            // Only enabled true with the stored flag unset gives 1; a null or
                            // false enabled, or a set flag, gives 0.
                            if (enabled != null && enabled && !PushPreferences.loadBoolFlag()) {
                                map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), 1);
                            } else {
                                map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), 0);
                            }
                            String appsecret = PushPreferences.getAppSecret();
                            // The secret is added when an alias exists, or when a plugin exists
                            // and the secret is non-empty. With an alias present, an empty or null
                            // secret is still put.
                            if (!TextUtils.isEmpty(alias) || (plugin != null && !TextUtils.isEmpty(appsecret))) {
                                PushLogger.getInstance().debug(StringDecoder.decode(new byte[] {}, new byte[] {}) + appsecret);
                                map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), appsecret);
                            }

                        }
                    } catch (Throwable th) {
                        ErrorLogger.getInstance().logDebug(th);
                    } finally {
                        // countDown runs in finally so the waiting thread is released even if
                        // filling the map throws.
                        try {
                            latch.countDown();
                        } catch (Throwable th) {
                            ErrorLogger.getInstance().logDebug(th);
                        }
                    }
                }
            });
            try {
                // If the callback never fires, the wait ends after one second and the method
                // returns with whatever the map holds.
                latch.await(1, TimeUnit.SECONDS);
            } catch (Throwable th) {
                ErrorLogger.getInstance().logDebug(th);
            }

            // Returns false on every path, whether or not the map was filled.
            return false;
        }
    }).setPolicy(new Policy() {
        @Override
        public boolean isReady() {
            return networkReady;
        }

        @Override
        public long getInterval() {
            // Yields 5 to 29 inclusive, since nextInt(25) gives 0 to 24. A new SecureRandom is
            // built on each call.
            return 5 + new SecureRandom().nextInt(25);
        }
    }).build();

    public void flush() {
        try {
            reporter.flush();
        } catch (Throwable th) {
            ErrorLogger.getInstance().logDebug(th);
        }
    }

    public void addLog(int event, String content) {
        try {
            reporter.addRecord(event, content);
        } catch (Throwable th) {
            ErrorLogger.getInstance().logDebug(th);
        }
    }

    /**
     * The flag is handed straight to the reporter's setEnabled.
     */
    public void report(Boolean flag) {
        try {
            reporter.setEnabled(flag);
        } catch (Throwable th) {
            ErrorLogger.getInstance().logDebug(th);
        }
    }

    private final NetworkTypeListener networkListener = new NetworkTypeListener() {
        @Override
        public void onNetworkType(String type) {
            networkReady = StringDecoder.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(type);
        }
    };

    public interface NetworkTypeListener {
        void onNetworkType(String type);
    }

    public static class NetworkReceiver extends BroadcastReceiver {
        private NetworkTypeListener listener;

        public NetworkReceiver(NetworkTypeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The work moves to a background task; if MobSDK.isForb() is true, the task ends
            // without any update.
            TaskRunner.runInBackground(new TaskRunner.BaseTask() {
                @Override
                public void run() {
                    if (MobSDK.isForb()) {
                        return;
                    }
                    String action = intent.getAction();
                    boolean notSubOnMain = StringDecoder.decode(new byte[] {}, new byte[] {}).equals(action);

                    if (notSubOnMain && listener != null) {
                        DH.requester(MobSDK.getContext()).getNetworkType().request(new DH.DHResponder() {
                            public void onResponse(DH.DHResponse res) {
                                // The first DH answer is not used; it only sequences a second,
                                // forced query whose result is passed on.
                                DH.requester(MobSDK.getContext()).getNetworkTypeForce(true).request(new DH.DHResponder() {
                                    public void onResponse(DH.DHResponse res) {
                                        try {
                                            String type = res.getNetworkTypeForce();
                                            listener.onNetworkType(type);
                                        } catch (Throwable th) {
                                            ErrorLogger.getInstance().logDebug(th);
                                            // On any failure the listener still gets a decoded
                                            // fallback type, so networkReady is recomputed either
                                            // way.
                                            listener.onNetworkType(StringDecoder.decode(new byte[] {}, new byte[] {}));
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });

        }
    }
}
