// Stand-in for the vendor SDK's device cache (com.mob.tools.device.DeviceCache): collects a snapshot of device facts
// through DH, keeps the last one, answers the device id, application info and the id source (OEM id through the
// project's IdentityInfoProvider, also sent as the request header; no advertising id on this device).
package com.mob.tools.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.mob.commons.identity.IdentityInfoProvider;
import com.mob.tools.utils.DH;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import strings.StringDecoder;

public class DeviceCache {
    static final CountDownLatch ready = new CountDownLatch(1);
    private static DeviceCache instance;
    private final Context context;
    private volatile DeviceInfoProvider snapshot;

    public static synchronized DeviceCache getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private DeviceCache(Context context) {
        this.context = context;
    }

    public class DeviceHelper {
        public String getDeviceId() {
            final String[] id = new String[1];
            DH.requester(context).getDeviceId().request(new DH.DHResponder() {
                public void onResponse(DH.DHResponse response) {
                    id[0] = response.getDeviceId();
                }
            });
            return id[0];
        }
    }

    public class PackageHelper {
        public ApplicationInfo getApplicationInfo(String pkg, int flags) throws Exception {
            return context.getPackageManager().getApplicationInfo(pkg, flags);
        }
    }

    public class IdSource {
        public String getAdvertisingId() {
            return null;
        }

        public String queryId(boolean force) {
            return IdentityInfoProvider.getId(context);
        }

        public String queryIdVersion(boolean force) {
            return null;
        }

        public String getRequestHeader() {
            return queryId(false);
        }
    }

    public class Info {
        public String getDeviceId() {
            DeviceInfoProvider s = snapshot;
            Object id = s == null ? null : s.facts().get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return id != null ? String.valueOf(id) : getDeviceHelper().getDeviceId();
        }
    }

    public DeviceHelper getDeviceHelper() {
        return new DeviceHelper();
    }

    public PackageHelper getPackageHelper() {
        return new PackageHelper();
    }

    public IdSource getIdSource() {
        return new IdSource();
    }

    public Info getInfo() {
        return new Info();
    }

    public DeviceInfoProvider collect() {
        final HashMap<String, Object> facts = new HashMap<String, Object>();
        DH.requester(context).getDeviceId().getScreenSize().getNetworkType().request(new DH.DHResponder() {
            public void onResponse(DH.DHResponse r) {
                facts.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.getDeviceId());
                facts.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getModel());
                facts.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.getScreenSize());
                facts.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.getNetworkType());
            }
        });
        return new DeviceInfoProvider() {
            public HashMap<String, Object> facts() {
                return facts;
            }
        };
    }

    public CountDownLatch update(DeviceInfoProvider provider) {
        snapshot = provider;
        ready.countDown();
        return ready;
    }

    Object cachedFact(String key) {
        DeviceInfoProvider s = snapshot;
        return s == null ? null : s.facts().get(key);
    }
}
