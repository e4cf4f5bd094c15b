package com.mob.commons;

import android.content.pm.ApplicationInfo;
import android.media.MediaDrm;
import android.os.Build;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.device.ReflectGateway;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

/**
 * Collects and caches device‑level identity fingerprints.
 * Several identifier sources are probed; results are
 * persisted so that subsequent lookups reuse the first computed value.
 */
public class DeviceIdentity {

    private static volatile DeviceIdentity instance;

    // raw identifier strings
    private volatile String drmId = null;      // Widevine-based hardware token
    private volatile String cachedId = null;      // previously assigned id
    private volatile String appId = null;      // package-list hash
    private volatile String odId = null;      // value from the OD request

    // top recorded DRM ids with their counts
    private HashMap<String, Integer> frequencyMap;

    /**
     * Singleton accessor.
     */
    public static DeviceIdentity getInstance() {
        if (instance == null) {
            synchronized (DeviceIdentity.class) {
                if (instance == null) {
                    instance = new DeviceIdentity();
                }
            }
        }
        return instance;
    }

    private DeviceIdentity() {
        // no‑op; state is lazy
    }

    // --- identifier accessors ---

    /**
     * Returns the previously stored id if present, otherwise
     * attempts to load it from the config store.
     */
    public String getCachedId() {
        if (TextUtils.isEmpty(cachedId)) {
            String stored = SecureConfigStore.getInstance().getString(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (!TextUtils.isEmpty(stored)) {
                cachedId = stored;
            }
        }
        return cachedId;
    }

    /**
     * Whether no id record exists yet.
     */
    public boolean hasNoCachedId() {
        if (TextUtils.isEmpty(cachedId)) {
            synchronized (this) {
                if (TextUtils.isEmpty(cachedId)) {
                    String stored = SecureConfigStore.getInstance().getString(
                            StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    return TextUtils.isEmpty(stored);
                }
            }
        }
        return false;
    }

    /**
     * Returns the primary device id, computing and persisting it if needed.
     */
    public synchronized String getOrCreateId() {
        String result = getCachedId();
        if (TextUtils.isEmpty(result)) {
            result = generateId();
            cachedId = result;
            if (!TextUtils.isEmpty(result)) {
                SecureConfigStore.getInstance().putString(
                        StringDecoder.decode(new byte[]{}, new byte[]{}), result);
            }
        }
        return result;
    }

    /**
     * Returns a fallback id (DRM‑based or random), computing and
     * persisting it if needed.
     */
    public synchronized String getOrCreateFallbackId() {
        String result = getCachedId();
        if (TextUtils.isEmpty(result)) {
            result = generateFallbackId();
            cachedId = result;
            if (!TextUtils.isEmpty(result)) {
                SecureConfigStore.getInstance().putString(
                        StringDecoder.decode(new byte[]{}, new byte[]{}), result);
            }
        }
        return result;
    }

    /**
     * Computes a fingerprint from the set of installed packages.
     */
    public synchronized String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            appId = computeAppHash();
        }
        return appId;
    }

    /**
     * Reads the MediaDrm device identifier and records it.
     */
    public synchronized String getDrmId() {
        if (TextUtils.isEmpty(drmId)) {
            try {
                drmId = readDrmId();
                recordId(drmId);
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
        return drmId;
    }

    /**
     * Returns the map of the most frequently recorded ids (at most 3).
     */
    public HashMap<String, Integer> getFrequencyMap() {
        return frequencyMap;
    }

    /**
     * Returns a fixed tag string.
     */
    public String getTag() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // --- setters ---

    /**
     * Stores the given id if it differs from the current cached id.
     */
    public void setId(String id) {
        if (TextUtils.isEmpty(id) || TextUtils.equals(id, cachedId)) {
            return;
        }
        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{})
                + cachedId + StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
        SecureConfigStore.getInstance().putString(
                StringDecoder.decode(new byte[]{}, new byte[]{}), id);
    }

    public static String setOdId(DeviceIdentity identity, String odId) {
        identity.odId = odId;
        return odId;
    }

    // --- internal generation paths ---

    private String generateId() {
        // prefer hardware identifier
        if (!TextUtils.isEmpty(getDrmId())) {
            return StringDecoder.decode(new byte[]{}, new byte[]{})
                    + hashWithManufacturer(getDrmId());
        }
        // then installed‑package set
        if (!TextUtils.isEmpty(getAppId())) {
            return StringDecoder.decode(new byte[]{}, new byte[]{})
                    + hashWithManufacturer(getAppId());
        }
        // then OD source
        if (!TextUtils.isEmpty(fetchOdId())) {
            return StringDecoder.decode(new byte[]{}, new byte[]{})
                    + hashWithManufacturer(odId);
        }
        // final fallback: random UUID
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + hashWithManufacturer(UUID.randomUUID().toString());
    }

    private String generateFallbackId() {
        if (!TextUtils.isEmpty(getDrmId())) {
            return StringDecoder.decode(new byte[]{}, new byte[]{})
                    + hashWithManufacturer(getDrmId());
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + hashWithManufacturer(UUID.randomUUID().toString());
    }

    private String fetchOdId() {
        DH.requester(MobSDK.getContext()).getOD().request(new DH.DHResponder() {
            @Override
            public void onResponse(DH.DHResponse res) {
                String value = res.getOD();
                List<String> revks = Arrays.asList(new String[]{});
                DeviceInfoManager.ListConfig rev = SecureConfigStore.getInstance().getStoredInfoC();
                List<String> ret = (rev != null && rev.getAdvIdList() != null) ? rev.getAdvIdList() : revks;
                if (!TextUtils.isEmpty(value) && !ret.contains(value)) {
                    DeviceIdentity.setOdId(DeviceIdentity.this, value);
                }
            }
        });
        return odId;
    }

    private String readDrmId() throws Throwable {
        MediaDrm drm = null;
        int sdk = Build.VERSION.SDK_INT;
        String wkey = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            drm = new MediaDrm(uuid);
            // reflective call on the MediaDrm instance
            ReflectGateway.getInstance(MobSDK.getContext()).invokeMethod(drm.getClass(),
                    drm, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Class[]{Object.class, byte[].class, String.class},
                    new Object[]{new WeakReference<Object>(drm), uuidToBytes(uuid), wkey});
            byte[] identifier = drm.getPropertyByteArray(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return Data.byteToHex(identifier, 0, identifier.length);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
            throw t;
        } finally {
            try {
                if (sdk >= 28) {
                    if (drm != null) drm.close();
                } else {
                    if (drm != null) drm.release();
                }
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
    }

    private byte[] uuidToBytes(UUID uuid) {
        long msb = uuid.getMostSignificantBits();
        long lsb = uuid.getLeastSignificantBits();
        byte[] buffer = new byte[16];
        for (int i = 0; i < 8; i++) {
            buffer[i] = (byte) (msb >>> 8 * (7 - i));
            buffer[8 + i] = (byte) (lsb >>> 8 * (7 - i));
        }
        return buffer;
    }

    private String computeAppHash() {
        final String[] result = new String[1];
        // feature gate
        if (!RemoteConfigManager.isKeyEnabled(CryptoUtils.decode(
                StringDecoder.decode(new byte[]{}, new byte[]{})))) {
            return null;
        }
        try {
            result[0] = SecureConfigStore.getInstance().getString(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (!TextUtils.isEmpty(result[0])) {
                long savedAt = SecureConfigStore.getInstance().getLong(
                        StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
                long expiry = 7L * 24 * 60 * 60 * 1000;
                try {
                    expiry = 1000L * Long.parseLong(String.valueOf(
                            RemoteConfigManager.readValue(CryptoUtils.decode(
                                    StringDecoder.decode(new byte[]{}, new byte[]{})),
                                    Integer.valueOf(7 * 24 * 3600))));
                } catch (Throwable ignored) {}
                if (System.currentTimeMillis() - savedAt < expiry) {
                    MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return result[0];
                }
            }
            if (CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .equalsIgnoreCase(DH.SyncMtd.getManufacturer()) && Build.VERSION.SDK_INT <= 25
                    || CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .equalsIgnoreCase(DH.SyncMtd.getManufacturer()) && Build.VERSION.SDK_INT <= 22) {
                return null;
            }
            List<String> pkgs = listPackages();
            if (pkgs.isEmpty()) {
                return result[0];
            }
            final List<String> packages = pkgs;
            final CountDownLatch latch = new CountDownLatch(1);
            final StringBuilder sb = new StringBuilder();
            DH.RequestBuilder req = DH.requester(MobSDK.getContext());
            for (String pkg : packages) {
                req.getAInfoForPkg(pkg, 1);
            }
            req.request(new DH.DHResponder() {
                @Override
                public void onResponse(DH.DHResponse res) {
                    int count = 0;
                    try {
                        for (int i = 0; i < packages.size(); i++) {
                            ApplicationInfo ai = res.getAInfoForPkg(i);
                            if (ai != null) {
                                sb.append(packages.get(i)).append(ai.uid);
                                count++;
                            }
                        }
                        if (count > 0) {
                            sb.append(Build.BRAND.toUpperCase(Locale.ROOT))
                                    .append(Build.MODEL.toUpperCase(Locale.ROOT))
                                    .append(Build.MANUFACTURER.toUpperCase(Locale.ROOT));
                            sb.append(count);
                            String str = Data.MD5(sb.toString());
                            result[0] = str;
                            SecureConfigStore.getInstance().putString(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), str);
                            SecureConfigStore.getInstance().putLong(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    System.currentTimeMillis());
                        }
                    } finally {
                        latch.countDown();
                    }
                }
            });
            try {
                latch.await(1000, TimeUnit.MILLISECONDS);
            } catch (Throwable ignored) {}
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result[0];
    }

    /**
     * Collects package names from the SA list, filtered and sorted.
     */
    private List<String> listPackages() {
        final List<String> packages = new ArrayList<String>();
        DH.requester(MobSDK.getContext()).getSA().request(new DH.DHResponder() {
            @Override
            public void onResponse(DH.DHResponse res) {
                if (!res.getSA().isEmpty()) {
                    for (HashMap<String, String> ai : res.getSA()) {
                        String pkg = ai.get(CryptoUtils.decode(
                                StringDecoder.decode(new byte[]{}, new byte[]{})));
                        if (pkg != null
                                && !pkg.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                && !pkg.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            packages.add(pkg);
                        }
                    }
                    Collections.sort(packages);
                }
            }
        });
        return packages;
    }

    /**
     * Bounded map recording per‑token frequencies.
     */
    private void recordId(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        try {
            SecureConfigStore ext = SecureConfigStore.getInstance();
            Object obj = ext.getObject(StringDecoder.decode(new byte[]{
                    (byte)0x74, (byte)0x80, (byte)0xd3, (byte)0x7d,
                    (byte)0x6a, (byte)0x89, (byte)0x1a, (byte)0x25}, new byte[]{}));
            HashMap<String, Integer> freq = obj == null ? new HashMap<String, Integer>()
                    : (HashMap<String, Integer>) obj;
            // increment frequency
            if (freq.containsKey(raw)) {
                int val = freq.get(raw);
                if (val < 100000) {
                    freq.put(raw, val + 1);
                }
            } else {
                freq.put(raw, 1);
            }
            // sort descending by occurrence
            List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(freq.entrySet());
            Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                    return o2.getValue().compareTo(o1.getValue());
                }
            });
            // keep at most 7 entries
            for (int i = entries.size(); i > 7; i--) {
                entries.remove(i - 1);
            }
            // persist ordered map
            HashMap<String, Integer> ordered = new LinkedHashMap<String, Integer>();
            for (Map.Entry<String, Integer> e : entries) {
                ordered.put(e.getKey(), e.getValue());
            }
            SecureConfigStore.getInstance().putObject(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), ordered);
            // store only first three entries
            frequencyMap = new LinkedHashMap<String, Integer>();
            int cap = Math.min(3, entries.size());
            for (int i = 0; i < cap; i++) {
                Map.Entry<String, Integer> e = entries.get(i);
                frequencyMap.put(e.getKey(), e.getValue());
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    /**
     * Combines a base token with the device manufacturer/model and
     * returns an MD5 digest.
     */
    private String hashWithManufacturer(String base) {
        StringBuilder sb = new StringBuilder(base);
        String manufacturer = DH.SyncMtd.getManufacturer();
        String model = DH.SyncMtd.getModel();
        if (!TextUtils.isEmpty(manufacturer)) {
            sb.append(manufacturer.trim().toUpperCase());
        }
        if (!TextUtils.isEmpty(model)) {
            sb.append(model.trim().toUpperCase());
        }
        return Data.MD5(sb.toString());
    }
}
