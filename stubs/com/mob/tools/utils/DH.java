// Stand-in for the vendor SDK's device-information facade (com.mob.tools.utils.DH). A requester records what is asked
// (with the arguments of the parameterised questions, answered by index), request() answers at once on the calling
// thread from the Android APIs. Facts that have no source on this device (telephony ids, advertising and OEM ids,
// unnamed vendor probes) answer null or false.
package com.mob.tools.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.mob.MobSDK;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import strings.StringDecoder;

public class DH {
    public interface DHResponder {
        void onResponse(DHResponse response);
    }

    public static RequestBuilder requester(Context context) {
        return new RequestBuilder(context);
    }

    public static class RequestBuilder extends DHRequester<RequestBuilder> {
        RequestBuilder(Context context) {
            super(context);
        }
    }

    @SuppressWarnings("unchecked")
    public static class DHRequester<T extends DHRequester<T>> {
        private final Context context;
        private final ArrayList<Object[]> asked = new ArrayList<Object[]>();

        DHRequester(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        private T ask(String name, Object... args) {
            Object[] entry = new Object[args.length + 1];
            entry[0] = name;
            System.arraycopy(args, 0, entry, 1, args.length);
            asked.add(entry);
            return (T) this;
        }

        public void request(DHResponder responder) {
            if (responder != null) {
                responder.onResponse(new DHResponse(context, asked));
            }
        }

        public T getMpfo(String pkg, int flags) { return ask("mpfo", pkg, flags); }
        public T getPInfo(String pkg, int flags) { return ask("pinfo", pkg, flags); }
        public T getAInfoForPkg(String pkg, int flags) { return ask("ainfo", pkg, flags); }
        public T resolveActivity(Intent intent, int flags) { return ask("activity", intent, flags); }
        public T isPackageInstalled(String pkg) { return ask("installed", pkg); }
        public T queryIntentServices(Intent intent, int flags) { return ask("services", intent, flags); }
        public T getSystemProperties(String key) { return ask("prop", key); }
        public T getDeviceKeyFromCache(boolean b) { return (T) this; }
        public T getMcdiForce(boolean b) { return (T) this; }
        public T getMbcdiForce(boolean b) { return (T) this; }
        public T getNetworkTypeForce(boolean b) { return (T) this; }
        public T checkNetworkAvailable() { return (T) this; }
        public T checkPad() { return (T) this; }
        public T checkUA() { return (T) this; }
        public T cx() { return (T) this; }
        public T getAInfo() { return (T) this; }
        public T getAdvertisingID() { return (T) this; }
        public T getAlbumCount() { return (T) this; }
        public T getAppLastUpdateTime() { return (T) this; }
        public T getAppName() { return (T) this; }
        public T getBatteryState() { return (T) this; }
        public T getBluetoothName() { return (T) this; }
        public T getBoard() { return (T) this; }
        public T getCPUFreq() { return (T) this; }
        public T getCPUType() { return (T) this; }
        public T getCarrier() { return (T) this; }
        public T getDefaultIM() { return (T) this; }
        public T getDetailNetworkTypeForStatic() { return (T) this; }
        public T getDeviceId() { return (T) this; }
        public T getDeviceKey() { return (T) this; }
        public T getDeviceMemUsage() { return (T) this; }
        public T getDeviceName() { return (T) this; }
        public T getDeviceType() { return (T) this; }
        public T getDisplayId() { return (T) this; }
        public T getFingerprint() { return (T) this; }
        public T getFlavor() { return (T) this; }
        public T getGrammaticalGender() { return (T) this; }
        public T getIMEI() { return (T) this; }
        public T getIMList() { return (T) this; }
        public T getIMSI() { return (T) this; }
        public T getInnerAppLanguage() { return (T) this; }
        public T getMIUIVersion() { return (T) this; }
        public T getMbcdi() { return (T) this; }
        public T getMcdi() { return (T) this; }
        public T getMemoryInfo() { return (T) this; }
        public T getMwfo() { return (T) this; }
        public T getMwlfo() { return (T) this; }
        public T getNetworkType() { return (T) this; }
        public T getOD() { return (T) this; }
        public T getODH() { return (T) this; }
        public T getRadioVersion() { return (T) this; }
        public T getSA() { return (T) this; }
        public T getScreenBrightness() { return (T) this; }
        public T getScreenBrightnessMode() { return (T) this; }
        public T getScreenSize() { return (T) this; }
        public T getSerialno() { return (T) this; }
        public T getSignMD5() { return (T) this; }
        public T getSimSerialNumber() { return (T) this; }
        public T getSizeInfo() { return (T) this; }
        public T getSupport() { return (T) this; }
        public T getTraffic() { return (T) this; }
        public T isMwpy() { return (T) this; }
        public T isRooted() { return (T) this; }
        public T isSmlt() { return (T) this; }
        public T queryIMEI() { return (T) this; }
        public T queryIMSI() { return (T) this; }
        public T usbEnable() { return (T) this; }
        public T vpn() { return (T) this; }
    }

    public static class DHResponse {
        private static final String DEVICE_KEY_STORE = "dh_device_key";
        private final Context context;
        private final ArrayList<Object[]> asked;

        DHResponse(Context context, ArrayList<Object[]> asked) {
            this.context = context;
            this.asked = asked;
        }

        private Object[] nth(String name, int index) {
            int i = 0;
            for (Object[] entry : asked) {
                if (name.equals(entry[0]) && i++ == index) {
                    return entry;
                }
            }
            return null;
        }

        private PackageManager pm() {
            return context.getPackageManager();
        }

        public Object getMpfo() {
            return getMpfo(0);
        }

        public Object getMpfo(int index) {
            return getPInfo(nth("mpfo", index));
        }

        public PackageInfo getPInfo(int index) {
            return getPInfo(nth("pinfo", index));
        }

        private PackageInfo getPInfo(Object[] entry) {
            try {
                return entry == null ? null : pm().getPackageInfo((String) entry[1], (Integer) entry[2]);
            } catch (Throwable t) {
                return null;
            }
        }

        public ApplicationInfo getAInfoForPkg() {
            return getAInfoForPkg(0);
        }

        public ApplicationInfo getAInfoForPkg(int index) {
            Object[] entry = nth("ainfo", index);
            try {
                return entry == null ? null : pm().getApplicationInfo((String) entry[1], (Integer) entry[2]);
            } catch (Throwable t) {
                return null;
            }
        }

        public ApplicationInfo getAInfo() {
            return context.getApplicationInfo();
        }

        public Boolean isPackageInstalled(int index) {
            Object[] entry = nth("installed", index);
            if (entry == null) {
                return false;
            }
            try {
                pm().getPackageInfo((String) entry[1], 0);
                return true;
            } catch (Throwable t) {
                return false;
            }
        }

        public List<ResolveInfo> queryIntentServices() {
            return queryIntentServices(0);
        }

        public List<ResolveInfo> queryIntentServices(int index) {
            Object[] entry = nth("services", index);
            return entry == null ? null : pm().queryIntentServices((Intent) entry[1], (Integer) entry[2]);
        }

        public ResolveInfo resolveActivity(int index) {
            Object[] entry = nth("activity", index);
            return entry == null ? null : pm().resolveActivity((Intent) entry[1], (Integer) entry[2]);
        }

        public String getSystemProperties(int index) {
            Object[] entry = nth("prop", index);
            try {
                return entry == null ? null : (String) Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class).invoke(null, entry[1]);
            } catch (Throwable t) {
                return null;
            }
        }

        public String getAppName() {
            return String.valueOf(context.getApplicationInfo().loadLabel(pm()));
        }

        public String getSignMD5() {
            try {
                PackageInfo info = pm().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (info.signatures == null || info.signatures.length == 0) {
                    return null;
                }
                return Data.byteToHex(MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()));
            } catch (Throwable t) {
                return null;
            }
        }

        private NetworkInfo activeNetwork() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        }

        public boolean checkNetworkAvailable() {
            NetworkInfo info = activeNetwork();
            return info != null && info.isConnected();
        }

        public String getNetworkType() {
            NetworkInfo info = activeNetwork();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName().toLowerCase(Locale.ROOT);
        }

        public String getNetworkTypeForce() {
            return getNetworkType();
        }

        public String getDetailNetworkTypeForStatic() {
            NetworkInfo info = activeNetwork();
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return info.getSubtypeName();
            }
            return getNetworkType();
        }

        public boolean vpn() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }

        public String getCarrier() {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getNetworkOperator();
        }

        public String getIMEI() {
            return null;
        }

        public String getIMSI() {
            return null;
        }

        public String[] queryIMEI() {
            return null;
        }

        public String[] queryIMSI() {
            return null;
        }

        public String getSerialno() {
            return null;
        }

        public String getSimSerialNumber() {
            return null;
        }

        public String getAdvertisingID() {
            return null;
        }

        public String getOD() {
            return null;
        }

        public String getODH() {
            return null;
        }

        public String getUD() {
            return null;
        }

        public String getMIUIVersion() {
            return null;
        }

        public String getFlavor() {
            return null;
        }

        public String getBluetoothName() {
            return null;
        }

        public boolean checkUA() {
            return false;
        }

        public boolean cx() {
            return false;
        }

        public boolean isMwpy() {
            return false;
        }

        public boolean isSmlt() {
            return false;
        }

        public String getDeviceId() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        public synchronized String getDeviceKey() {
            SharePrefrenceHelper store = new SharePrefrenceHelper(context);
            store.open(DEVICE_KEY_STORE);
            String key = store.getString("key", null);
            if (key == null) {
                key = Data.byteToHex(Data.SHA1(UUID.randomUUID().toString()));
                store.putString("key", key);
            }
            return key;
        }

        public String getDeviceKeyFromCache() {
            SharePrefrenceHelper store = new SharePrefrenceHelper(context);
            store.open(DEVICE_KEY_STORE);
            return store.getString("key", null);
        }

        public String getBoard() {
            return Build.BOARD;
        }

        public String getFingerprint() {
            return Build.FINGERPRINT;
        }

        public String getDisplayId() {
            return Build.DISPLAY;
        }

        public String getRadioVersion() {
            return Build.getRadioVersion();
        }

        public String getCPUType() {
            return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
        }

        public String getSupport() {
            return android.text.TextUtils.join(",", Build.SUPPORTED_ABIS);
        }

        public String getDeviceName() {
            return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        }

        public boolean usbEnable() {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
        }

        public boolean isRooted() {
            String path = System.getenv("PATH");
            if (path != null) {
                for (String dir : path.split(":")) {
                    if (new File(dir, "su").exists()) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean checkPad() {
            return (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        public String getDeviceType() {
            UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            return String.valueOf(ui == null ? Configuration.UI_MODE_TYPE_NORMAL : ui.getCurrentModeType());
        }

        public String getScreenSize() {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels + "x" + dm.heightPixels;
        }

        public int getScreenBrightness() {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        }

        public int getScreenBrightnessMode() {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
        }

        public HashMap<String, Object> getBatteryState() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            Bundle extras = battery == null ? null : battery.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    map.put(key, extras.get(key));
                }
            }
            return map;
        }

        public String getInnerAppLanguage() {
            return Locale.getDefault().getLanguage();
        }

        public int getGrammaticalGender() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? context.getResources().getConfiguration().getGrammaticalGender() : 0;
        }

        public String getDefaultIM() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        }

        public ArrayList<String> getIMList() {
            ArrayList<String> list = new ArrayList<String>();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
                    list.add(info.getId());
                }
            }
            return list;
        }

        public ArrayList<HashMap<String, String>> getSA() {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            for (ApplicationInfo ai : pm().getInstalledApplications(0)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ai.packageName);
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(ai.loadLabel(pm())));
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
                list.add(map);
            }
            return list;
        }

        public HashMap<String, Object> getMemoryInfo() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mi.totalMem);
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mi.availMem);
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mi.lowMemory);
            }
            return map;
        }

        public HashMap<String, Object> getDeviceMemUsage() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            Runtime rt = Runtime.getRuntime();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rt.totalMemory());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rt.freeMemory());
            map.putAll(getMemoryInfo());
            return map;
        }

        public HashMap<String, HashMap<String, Long>> getSizeInfo() {
            HashMap<String, HashMap<String, Long>> map = new HashMap<String, HashMap<String, Long>>();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), size(Environment.getDataDirectory()));
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), size(context.getFilesDir()));
            return map;
        }

        private HashMap<String, Long> size(File dir) {
            HashMap<String, Long> map = new HashMap<String, Long>();
            try {
                StatFs fs = new StatFs(dir.getAbsolutePath());
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fs.getTotalBytes());
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fs.getAvailableBytes());
            } catch (Throwable ignored) {
            }
            return map;
        }

        public HashMap<String, Object> getTraffic() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            int uid = Process.myUid();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TrafficStats.getUidRxBytes(uid));
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TrafficStats.getUidTxBytes(uid));
            return map;
        }

        public HashMap<String, Object> getCPUFreq() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Runtime.getRuntime().availableProcessors());
            return map;
        }

        public int getAlbumCount() {
            try {
                android.database.Cursor c = context.getContentResolver().query(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, null);
                if (c == null) {
                    return 0;
                }
                try {
                    return c.getCount();
                } finally {
                    c.close();
                }
            } catch (Throwable t) {
                return 0;
            }
        }

        private WifiManager wifi() {
            return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }

        public String getMcdi() {
            WifiInfo info = wifi() == null ? null : wifi().getConnectionInfo();
            return info == null ? null : info.getSSID();
        }

        public String getMbcdi() {
            WifiInfo info = wifi() == null ? null : wifi().getConnectionInfo();
            return info == null ? null : info.getBSSID();
        }

        public String getMcdiForce() {
            return getMcdi();
        }

        public String getMbcdiForce() {
            return getMbcdi();
        }

        public HashMap<String, Object> getMwfo() {
            WifiInfo info = wifi() == null ? null : wifi().getConnectionInfo();
            if (info == null) {
                return null;
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getSSID());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getBSSID());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getRssi());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getLinkSpeed());
            return map;
        }

        public ArrayList<HashMap<String, Object>> getMwlfo() {
            ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            List<ScanResult> results = wifi() == null ? null : wifi().getScanResults();
            if (results != null) {
                for (ScanResult r : results) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.SSID);
                    map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.BSSID);
                    map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.level);
                    list.add(map);
                }
            }
            return list;
        }
    }

    public static class SyncMtd {
        public static String getPackageName() {
            return MobSDK.getContext().getPackageName();
        }

        private static PackageInfo self() {
            try {
                return MobSDK.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (Throwable t) {
                return null;
            }
        }

        public static int getAppVersion() {
            PackageInfo info = self();
            return info == null ? 0 : (int) info.getLongVersionCode();
        }

        public static String getAppVersionName() {
            PackageInfo info = self();
            return info == null ? null : info.versionName;
        }

        public static String getBrand() {
            return Build.BRAND;
        }

        public static String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public static String getModel() {
            return Build.MODEL;
        }

        public static int getOSVersionInt() {
            return Build.VERSION.SDK_INT;
        }

        public static String getOSVersionName() {
            return Build.VERSION.RELEASE;
        }

        public static int getPlatformCode() {
            return 1;
        }

        public static String getTimezone() {
            return TimeZone.getDefault().getID();
        }

        public static String getCurrentProcessName() {
            return Application.getProcessName();
        }

        public static boolean isInMainProcess() {
            String name = getCurrentProcessName();
            return name == null || name.equals(getPackageName());
        }
    }
}
