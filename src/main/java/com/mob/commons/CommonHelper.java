/*
 * Static helpers that gate the SDK's network work on a privacy-policy state and assemble request
 * data. getPolicyState folds the MobStateManager state and a stored or configured grant flag into
 * one code. isAllowed and isBlocked combine that code with RemoteConfigManager checks, and
 * requestSafe consults isBlocked before handing a domain to DomainIpResolver. The app key comes
 * from SdkConfig, which is initialised on first need.
 */
package com.mob.commons;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;

import java.util.HashMap;

import strings.StringDecoder;

public class CommonHelper {
    /**
     * Failures while starting the state manager are logged and swallowed, unlike enablePolicy,
     * where they reach the caller.
     */
    public static void disablePolicy() {
        try {
            MobStateManager.startAsync(false);
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
    }

    /**
     * SdkConfig is initialised only when no app key is set yet and a context exists. init leaves
     * appKey null when the key came only from storage or the process, so the method then falls
     * back to currentKey, which may itself be null.
     */
    public static String getAppKey() {
        if (TextUtils.isEmpty(SdkConfig.appKey) && MobSDK.getContext() != null) {
            SdkConfig.init(MobSDK.getContext());
        }
        if (TextUtils.isEmpty(SdkConfig.appKey)) {
            return SdkConfig.currentKey;
        } else {
            return SdkConfig.appKey;
        }
    }

    /**
     * Maps the manager state to a code: 1 stays 1, 0 becomes -1, and any other state depends on
     * the grant flag. That flag is read from SecureConfigStore when its cache file exists and
     * otherwise taken from SdkConfig.usePolicy; granted gives 0 and not granted gives 2. For
     * example, state 5 with no cache file and usePolicy true yields 0.
     */
    public static int getPolicyState() {
        int pstate = MobStateManager.getState();
        if (pstate == 1) {
            return 1;
        } else if (pstate == 0) {
            return -1;
        } else {
            boolean privacyPolicyGranted = SdkConfig.usePolicy;
            if(SecureConfigStore.hasCacheFile()) {
                privacyPolicyGranted = SecureConfigStore.getInstance().getBoolean(SecureConfigStore.keyPolicyGranted, SdkConfig.usePolicy);
            }
            if (privacyPolicyGranted) {
                return 0;
            } else {
                return 2;
            }
        }
    }

    /**
     * Only codes 1 and 2 go on to the remote service check, so codes 0 and -1 both return false.
     */
    public static boolean isAllowed() {
        int p = getPolicyState();
        if (p != 2 && p != 1) {
            return false;
        }

        return RemoteConfigManager.isServiceEnabled();
    }

    /**
     * Starts as blocked. Only for codes 1 or 2 does it create the state manager's latch, before
     * asking RemoteConfigManager whether sync is allowed, and then it reports blocked when sync is
     * not allowed.
     */
    public static boolean isBlocked() {
        int p = getPolicyState();
        boolean blocked = true;
        if(p == 2 || p == 1){
            MobStateManager.createLatch();
            blocked = !RemoteConfigManager.isSyncAllowed();
        }
        return blocked;
    }

    /**
     * The builder lists the device fields to fetch, and the responder fills the map from the
     * response plus synchronous DH values, the app key, SDK version, device id and a timestamp.
     * The map is returned as soon as request returns, so if the responder runs later the caller
     * holds a map that stays empty until then.
     */
    public static HashMap<String, Object> collectDeviceInfo() {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        DH.RequestBuilder builder = DH.requester(MobSDK.getContext());
        builder.getIMEI().getSerialno().getCarrier().getNetworkType().getMIUIVersion().getSignMD5().getIMSI();
        builder.request(new DH.DHResponder() {
            @Override
            public void onResponse(DH.DHResponse r) {
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), getAppKey());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), MobSDK.SDK_VERSION_CODE);
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), 1);
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), DeviceIdManager.getDuid((MobProduct) null));
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), MobSDK.getContext().getPackageName());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), DH.SyncMtd.getAppVersion());

                // These keys, and the one for the IMSI value, are used as decoded, without
                // CacheConfig.decodeKey.
                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.getIMEI());
                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.getSerialno());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), r.getCarrier());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), DH.SyncMtd.getModel());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), DH.SyncMtd.getManufacturer());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), r.getNetworkType());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), DH.SyncMtd.getOSVersionName());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), r.getMIUIVersion());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), DH.SyncMtd.getOSVersionInt());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), System.currentTimeMillis());

                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), r.getSignMD5());
                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.getIMSI());
                result.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), DH.SyncMtd.getBrand());
            }
        });
        return result;
    }

    /**
     * The platform code is stored as a string, and the device id is added only when it is
     * non-empty.
     */
    public static HashMap<String, Object> buildRequestMap(String requestJson) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), getAppKey());
        map.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), DH.SyncMtd.getPackageName());
        map.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), DH.SyncMtd.getAppVersionName());
        map.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), String.valueOf(DH.SyncMtd.getPlatformCode()));
        map.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), requestJson);
        String duid = DeviceIdManager.getDeviceId();
        if(!TextUtils.isEmpty(duid)) {
            map.put(CacheConfig.decodeKey(StringDecoder.decode(new byte[]{}, new byte[]{})), duid);
        }

        return map;
    }

    /**
     * Returns null after logging when isBlocked reports true; otherwise the address from
     * DomainIpResolver is returned.
     */
    public static String requestSafe(String domain, final String dlztips, final String dlztdab, final boolean dstatapi) {
        if (isBlocked()) {
            MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        return DomainIpResolver.getInstance().resolveAddress(domain, dlztips, dlztdab, dstatapi);
    }

    public static void enablePolicy() {
        MobStateManager.startAsync(true);
    }
}
