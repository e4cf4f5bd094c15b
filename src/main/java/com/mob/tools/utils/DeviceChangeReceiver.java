/*
 * Registers one broadcast receiver on the SDK context and, when a matching broadcast arrives,
 * fetches two device identifier values and tells registered listeners if their digest differs from
 * the stored one. The singleton constructor builds the receiver and filter and registers them
 * through reflection, adding the not-exported flag from API 33. handleBroadcast ignores other
 * actions and intents that lack a required extra, accepts at most one broadcast per 2000 ms, and
 * posts the fetch to MessageScheduler. Listeners are keyed by string, and the first registration
 * for a key is kept.
 */
package com.mob.tools.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.commons.CacheConfig;
import com.mob.commons.SecureConfigStore;
import com.mob.commons.cache.MessageScheduler;
import com.mob.tools.MobLog;

import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import strings.StringDecoder;

public class DeviceChangeReceiver {
    private static volatile DeviceChangeReceiver deviceChangeReceiver;
    /**
     * If registration fails, the error is only logged, so no broadcasts arrive and listeners never
     * fire.
     */
    private BroadcastReceiver receiver = null;
    /**
     * A concurrent map, because listeners can be added from any thread while the responder
     * iterates over them.
     */
    private final ConcurrentHashMap<String, ChangeListener> listeners = new ConcurrentHashMap<String, ChangeListener>();
    /**
     * Time of the last accepted broadcast, used for throttling.
     */
    private volatile long lastEventTime = 0;

    private DeviceChangeReceiver() {
        try {
            receiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    // Calls through getInstance rather than the enclosing instance; both are the
                    // same object once construction has finished.
                    DeviceChangeReceiver.getInstance().handleBroadcast(context, intent);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})));
            int SDK_INT = Build.VERSION.SDK_INT;
            // From API 33 the three-argument form with an int flag is used, and
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering this broadcast to the
            // receiver.
            if (SDK_INT < 33) {
                ReflectHelper.invokeInstanceMethod(MobSDK.getContext(), CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})), new Object[]{receiver, filter},
                        new Class[]{BroadcastReceiver.class, IntentFilter.class});
            } else {
                ReflectHelper.invokeInstanceMethod(MobSDK.getContext(), CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})), new Object[]{receiver, filter, Context.RECEIVER_NOT_EXPORTED},
                        new Class[]{BroadcastReceiver.class, IntentFilter.class, int.class});
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }


    public static DeviceChangeReceiver getInstance() {
        if (deviceChangeReceiver == null) {
            synchronized (DeviceChangeReceiver.class) {
                if (deviceChangeReceiver == null) {
                    deviceChangeReceiver = new DeviceChangeReceiver();
                }
            }
        }
        return deviceChangeReceiver;
    }

    /**
     * A null key or listener is ignored, and a key that is already registered keeps its first
     * listener.
     */
    public void addListener(String key, ChangeListener listener) {
        if (listener != null && key != null) {
            boolean contains = listeners.containsKey(key);
            if (!contains) {
                listeners.put(key, listener);
            }
        }
    }

    public void handleBroadcast(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            String action = intent.getAction();
            // Requires both the matching action and a non-null parcelable extra; anything else is
            // dropped before throttling.
            if (!CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(action) || intent.getParcelableExtra(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}))) == null) {
                return;
            }
            long now = System.currentTimeMillis();
            // A broadcast within 2000 ms of the last accepted one is dropped and does not delay
            // the next.
            if (now - lastEventTime > 2000) {
                lastEventTime = now;
                MessageScheduler.getInstance().postImmediate(2500L, new ScheduledTask() {
                    @Override
                    public void execute() {
                        DH.requester(MobSDK.getContext()).getMcdiForce(true).getMbcdiForce(true).request(new DH.DHResponder() {
                            public void onResponse(DH.DHResponse dr) {
                                try {
                                    String c = dr.getMcdiForce();
                                    String b = dr.getMbcdiForce();
                                    MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + c + StringDecoder.decode(new byte[]{}, new byte[]{}) + b + StringDecoder.decode(new byte[]{}, new byte[]{}) + listeners.size());
                                    // Goes on when b is non-empty, or when c is non-empty and does
                                    // not equal the configured value; otherwise nothing happens.
                                    if (!(TextUtils.isEmpty(b) && (TextUtils.isEmpty(c) || CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})).equalsIgnoreCase(c)))) {
                                        // TreeMap sorts its keys, so the same two values always
                                        // give the same JSON string and therefore the same digest.
                                        TreeMap<String, String> cd = new TreeMap<String, String>();
                                        cd.put(StringDecoder.decode(new byte[]{}, new byte[]{}), c);
                                        cd.put(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
                                        JSONObject j = new JSONObject(cd);

                                        String compareMd5 = Data.MD5(j.toString());

                                        String md5Str = SecureConfigStore.getInstance().getString(SecureConfigStore.keyDeviceIdMd5, null);

                                        // A missing stored digest counts as a change. This method
                                        // does not store the new digest, so later runs with the
                                        // same values notify again while the stored one still
                                        // differs.
                                        if (md5Str == null || !md5Str.equals(compareMd5)) {
                                            for (ChangeListener listener : listeners.values()) {
                                                // Listeners run on the responder's thread; an
                                                // exception in one stops the remaining ones and is
                                                // logged as a warning.
                                                listener.onChanged();
                                            }
                                        }
                                    }
                                } catch (Throwable t) {
                                    MobLog.getInstance().w(t);
                                }
                            }
                        });
                    }
                });

            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    // 设备标识变化时的回调
    public interface ChangeListener {
        /**
         * Called with no details; the listener must read any new values itself.
         */
        void onChanged();
    }

}
