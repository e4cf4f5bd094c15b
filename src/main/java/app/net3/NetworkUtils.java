/*
 * Classifies the device's current connection, reads device and network identifiers, and builds a
 * user-agent string, all through static helpers that read Android system services. getNetworkClass
 * checks for an active network first, then Wi-Fi, then a mobile class; mapNetworkType turns a
 * platform network type into a generation code. For LTE, mapNetworkType asks checkNrState whether
 * the service state reports 5G. The user agent and the list of network interfaces are kept in
 * static fields that are shared by every caller.
 */
package app.net3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import istygg7.KeyValueStore;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;

import app.util2.ReflectUtil;
import androidx.core.content.PermissionChecker;
import app.util2.IntentLauncher;

import strings.StringDecoder;

import app.analytics2.AppFacade;

import config.BuildConfig;

public class NetworkUtils {

    /**
     * Volatile so that a value written by the background thread in getUserAgent is seen by threads
     * that read it later.
     */
    public static volatile String userAgent = null;

    public static String setUserAgent(String ua) {
        userAgent = ua;
        return ua;
    }

    public static class InterfaceInfo {
        public String name;
        public byte[] mac;
        public boolean up;
        public NetworkInterface networkInterface;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Shared cache that getNetworkInterfaceInfos fills on first use; callers receive this same
     * list, not a copy.
     */
    public static ArrayList<InterfaceInfo> interfaces = new ArrayList<>();

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) IntentLauncher.getSystemService2(context,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo wifiInfo = null;
        // Any exception from the lookup leaves wifiInfo null, so the method reports false.
        try {
            wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
        }
        return wifiInfo != null && wifiInfo.isConnected();
    }

    public static boolean hasActiveNetwork(Context context) {
        // Catching Throwable also covers a null service, which fails on the dereference, so every
        // failure reports no active network.
        try {
            return ((ConnectivityManager) IntentLauncher.getSystemService2(context,
                    StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo() != null;
        } catch (Throwable th) {
            return false;
        }
    }

    public static byte getTelephonyNetworkClass(Context context) {
        byte type = 0;
        TelephonyManager telephonyManager = (TelephonyManager) IntentLauncher.getSystemService2(context,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // When the service is missing the result stays 0, which matches no generation code from
        // mapNetworkType.
        if (telephonyManager != null) {
            type = mapNetworkType(context, telephonyManager.getNetworkType());
        }
        return type;
    }

    public static byte getActiveNetworkClass(Context context) {
        byte type = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // Uses the subtype of the active network, not the telephony network type, so this
                // can also return 0 when there is no active network.
                type = mapNetworkType(context, activeNetwork.getSubtype());
            }
        }
        return type;
    }

    // -1 = no network, 9 = Wi-Fi, otherwise the mobile network class.
    public static byte getNetworkClass(Context context) {
        // The order of checks matters: Wi-Fi is tested before the mobile class, so a device on
        // both Wi-Fi and mobile data reports 9.
        if (!hasActiveNetwork(context)) {
            return -1;
        }
        if (isWifiConnected(context)) {
            return 9;
        }
        // From Android Q on, the class comes from the active network's subtype; older versions
        // read TelephonyManager.getNetworkType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getActiveNetworkClass(context);
        }
        return getTelephonyNetworkClass(context);
    }

    // Returns 20 if the default data subscription's service state matches, else the fallback.
    @SuppressLint("MissingPermission")
    public static int checkNrState(Context context, int fallback) {
        int result;
        // Runs only on Android Q and above, and only when the permission is granted; otherwise it
        // goes straight to the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.checkSelfPermission(
                StringDecoder.decode(new byte[]{},
                        new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                result = 20;
                int defaultDataSubId = getDefaultDataSubId();
                String str = "";
                ServiceState serviceState = null;
                // With no default data subscription (-1), the device-wide service state is read;
                // otherwise the state for that subscription is fetched by reflection.
                if (defaultDataSubId == -1) {
                    if (telephonyManager != null) {
                        serviceState = telephonyManager.getServiceState();
                    }
                } else {
                    // Apps targeting P or lower use the declared method directly, made accessible
                    // and taking an int subscription id; newer targets go through
                    // ReflectUtil.invokeMethod.
                    if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.P) {
                        Method declaredMethod = TelephonyManager.class.getDeclaredMethod(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                Integer.TYPE);
                        declaredMethod.setAccessible(true);
                        serviceState = (ServiceState) declaredMethod.invoke(telephonyManager,
                                defaultDataSubId);
                    } else {
                        Object state = ReflectUtil.invokeMethod(telephonyManager,
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                new Class[]{Integer.TYPE}, defaultDataSubId);
                        // A result that is not a ServiceState is dropped, and the device-wide
                        // state is read instead.
                        if (state instanceof ServiceState) {
                            serviceState = (ServiceState) state;
                        }
                    }
                    if (serviceState == null && telephonyManager != null) {
                        serviceState = telephonyManager.getServiceState();
                    }
                }
                if (serviceState != null) {
                    str = serviceState.toString();
                }
                // The service state's text form is matched against two markers by isCarrierName;
                // if no state was found, the empty string fails the test.
                if (isCarrierName(str)) {
                    return result;
                }
            } catch (Throwable th) {
            }
        }
        result = fallback;
        return result;
    }

    // 2 = 2G, 3 = 3G, 4 = 4G, 5 = 5G, -2 = unknown type.
    public static byte mapNetworkType(Context context, int networkType) {
        // For example, type 1 maps to 2 and type 8 maps to 3. Type 13 calls checkNrState with
        // fallback 13: a match returns 20, giving 5; no match returns 13, which breaks out to 4.
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 11:
            case 16:
                return 2;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
            case 18:
                return 3;
            case 13:
                if (checkNrState(context, 13) == 20) {
                    return 5;
                }
                break;
            // Falls through to the shared return of 4.
            case 19:
                break;
            case 20:
                return 5;
            // Any type not listed, including 0, gives -2.
            default:
                return -2;
        }
        return 4;
    }

    public static String escapeUserAgent(String str) {
        return escapeNonPrintable(str);
    }

    public static String escapeNonPrintable(String str) {
        // Each character in 0–31 or at 127 and above is replaced by a formatted form of its
        // integer code, and all other characters are copied unchanged. A null input throws on
        // length().
        StringBuffer stringBuffer = new StringBuffer();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (c <= 31 || c >= 127) {
                stringBuffer.append(String.format(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}), Integer.valueOf(c)));
            } else {
                stringBuffer.append(c);
            }
        }
        return stringBuffer.toString();
    }

    // Seeds the user agent from a system property and refreshes it from WebView in the background.
    public static String getUserAgent(final Context context) {
        // Double-checked locking on the volatile field lets only the first caller seed the value
        // and start the refresh thread. An empty property still gives a non-null value, so the
        // thread is started only once.
        if (userAgent == null) {
            synchronized (NetworkUtils.class) {
                if (userAgent == null) {
                    String property = System.getProperty(
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                    if (TextUtils.isEmpty(property)) {
                        property = "";
                    }
                    // The first caller gets this property-based value right away. Later callers
                    // get the WebView value once the thread has stored it.
                    userAgent = escapeUserAgent(property);
                    new Thread() {
                        @Override
                        public void run() {
                            String userAgent;
                            try {
                                // WebSettings.getDefaultUserAgent can throw on some devices, so
                                // the system property is used as a fallback.
                                userAgent = WebSettings.getDefaultUserAgent(context);
                            } catch (Exception e) {
                                userAgent = System.getProperty(
                                        StringDecoder.decode(new byte[]{},
                                                new byte[]{}));
                            }
                            if (TextUtils.isEmpty(userAgent)) {
                                userAgent = "";
                            }
                            // Replaces the seeded value through setUserAgent, after the same
                            // escaping as the seed.
                            NetworkUtils.setUserAgent(escapeUserAgent(userAgent));
                        }
                    }.start();
                }
            }
        }
        return userAgent;
    }

    public static boolean isPrivateIpv4(Context context, InetAddress inetAddress) {
        // Only IPv4 addresses are tested, against two decoded prefixes; any other address type
        // returns false.
        if (inetAddress instanceof Inet4Address) {
            String hostAddress = ((Inet4Address) inetAddress).getHostAddress();
            if (hostAddress.startsWith(StringDecoder.decode(new byte[]{},
                    new byte[]{})) || hostAddress.startsWith(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasVpn(Context context) {
        return isVpnActive(context, null);
    }

    public static int getDefaultDataSubId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }

    public static byte getNetworkClassForAddress(Context context, InetAddress inetAddress) {
        if (isWifiConnected(context)) {
            // On Wi-Fi, an address that matches the private prefixes gives 8 and any other gives
            // 9. Without Wi-Fi it skips the active-network check and returns the telephony class,
            // which can be 0 or -2.
            return isPrivateIpv4(context, inetAddress) ? (byte) 8 : 9;
        }
        return getTelephonyNetworkClass(context);
    }

    public static String getDeviceUserAgent(Context context) {
        // When the SDK is ready and the build is debug or the app is not ready, a fixed decoded
        // string is returned. That string changes when Build.BRAND matches either of two names,
        // ignoring case.
        if (AppFacade.isSdkReady() && (BuildConfig.isDebug() || !AppFacade.isAppReady())) {
            String result = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(
                    Build.BRAND) || StringDecoder.decode(new byte[]{},
                    new byte[]{}).equalsIgnoreCase(Build.BRAND)) {
                result = StringDecoder.decode(
                        new byte[]{}, new byte[]{});
            }
            return result;
        }
        return getUserAgent(context);
    }

    public static boolean isVpnActive(Context context, String extra) {
        boolean isVpn = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) IntentLauncher.getSystemService2(context,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // From Android M on, only the active network's capabilities are checked for the VPN
        // transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = activeNetwork != null ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;
            if (networkCapabilities != null) {
                isVpn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        } else {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            if (allNetworks != null) {
                // Before M, each connected network with capabilities overwrites isVpn, so the last
                // such network in the array decides the result.
                for (Network network : allNetworks) {
                    NetworkCapabilities networkCapabilities;
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    networkCapabilities = networkInfo != null && networkInfo.isConnected() ? connectivityManager.getNetworkCapabilities(network) : null;
                    if (networkCapabilities != null) {
                        isVpn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    }
                }
            }
        }
        return isVpn;
    }

    public static boolean isProxyConfigured() {
        // Reports a proxy when the default proxy host is non-empty.
        return !TextUtils.isEmpty(Proxy.getDefaultHost());
    }

    public static boolean isCarrierName(String str) {
        // True only for a non-empty string that contains at least one of the two decoded
        // substrings; checkNrState uses this on the service state's text.
        return !TextUtils.isEmpty(str) && (str.contains(
                StringDecoder.decode(new byte[]{},
                        new byte[]{})) || str.contains(
                StringDecoder.decode(new byte[]{},
                        new byte[]{})));
    }

    public static boolean isRoaming(Context context) {
        return ((TelephonyManager) IntentLauncher.getSystemService2(context,
                StringDecoder.decode(new byte[]{}, new byte[]{}))).isNetworkRoaming();
    }

    public static ArrayList<InterfaceInfo> getNetworkInterfaceInfos() {
        // Under this condition the shared list is returned as it stands without scanning, so it
        // may be empty. The condition is: SDK ready, plus either a debug build, the app not ready,
        // or a stored long that is zero or less.
        if (AppFacade.isSdkReady() && (BuildConfig.isDebug() || !AppFacade.isAppReady() || KeyValueStore.getLong(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}), 0L) <= 0)) {
            return interfaces;
        }
        // Scans only while the cache is empty, so a scan that finds nothing is repeated on the
        // next call.
        if (interfaces.isEmpty()) {
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                // The allowed interface names are lower-case decoded strings; display names are
                // lower-cased before they are compared.
                HashSet hashSet = new HashSet(7);
                hashSet.add(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                hashSet.add(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                hashSet.add(
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                hashSet.add(
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                hashSet.add(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaces.nextElement();
                    String displayName = networkInterface.getDisplayName();
                    if (!TextUtils.isEmpty(displayName)) {
                        String lowerCase = displayName.toLowerCase();
                        if (hashSet.contains(lowerCase)) {
                            byte[] hardwareAddress = networkInterface.getHardwareAddress();
                            // Interfaces without a hardware address are skipped, even when their
                            // name matches.
                            if (hardwareAddress != null) {
                                InterfaceInfo interfaceInfo = new InterfaceInfo();
                                interfaceInfo.name = lowerCase;
                                interfaceInfo.mac = hardwareAddress;
                                interfaceInfo.up = networkInterface.isUp();
                                interfaceInfo.networkInterface = networkInterface;
                                interfaces.add(interfaceInfo);
                            }
                        }
                    }
                }
            } catch (SocketException e) {
            }
        }
        return interfaces;
    }

    public static String getWifiIdentity(Context context) {
        // Without the permission, or after any failure, the default decoded string at the end is
        // returned.
        if (PermissionChecker.checkSelfPermission(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{})) == PermissionChecker.PERMISSION_GRANTED) {
            if (AppFacade.isSdkReady() && BuildConfig.isDebug()) {
                return StringDecoder.decode(new byte[]{},
                        new byte[]{});
            } else {
                try {
                    WifiManager manager =
                            (WifiManager) IntentLauncher.getSystemService2(context,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (manager != null) {
                        WifiInfo connectionInfo = manager.getConnectionInfo();
                        if (connectionInfo != null) {
                            // The result is the SSID, a decoded separator and the BSSID, joined
                            // together.
                            return connectionInfo.getSSID() + StringDecoder.decode(
                                    new byte[]{}, new byte[]{}) + connectionInfo.getBSSID();
                        }
                    }
                } catch (Throwable th) {
                }
            }
        }
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }
}
