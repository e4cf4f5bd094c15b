/*
 * Caches the app context and a device brand in static fields, and answers brand, version and
 * notification questions from them through callbacks. The first getInstance call stores the
 * context, takes the brand from DH.SyncMtd and starts an asynchronous query of seven system
 * properties whose first non-empty result can replace that brand through setBrand. extractValue
 * trims raw property text with substring rules chosen by the brand argument, and both property
 * queries pass their responses through it. getBrand and isBrandMatch read the shared brand, so
 * their answers can change once the query's responder has run.
 */
package com.mob.pushsdk.device;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.tools.utils.DH;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import strings.StringDecoder;

public class DeviceInfo {
    /**
     * Assigned only inside getInstance, so getContext and checkNotificationEnabled see null until
     * getInstance has been called once.
     */
    private static Context context;
    private static DeviceInfo instance;
    /**
     * Shared state written by getInstance, setBrand and the shortcut in queryBrandProperty, and
     * read by getBrand and isBrandMatch. Only getInstance is synchronized.
     */
    private static String brand;

    /**
     * Returns its argument unchanged, so a caller can store and use the brand in one expression.
     */
    public static String setBrand(String brand) {
        DeviceInfo.brand = brand;
        return brand;
    }

    public boolean isInMainProcess() {
        return DH.SyncMtd.isInMainProcess();
    }

    public static String getProcessName() {
        return DH.SyncMtd.getCurrentProcessName();
    }

    /**
     * Each block runs only when brand equals its StringDecoder constant, ignoring case. The blocks
     * run in order and each works on the text left by the one before. A null property throws
     * NullPointerException, and both callers catch it and report an empty string.
     */
    private static String extractValue(String brand, String property) {
        if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Keeps the text after the last marker. With no marker, lastIndexOf gives -1, so
            // substring(0) keeps the whole string.
            property = property.substring(property.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    + 1, property.length());
        }
        if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && property.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Drops exactly one leading character.
            property = property.substring(1);
        }

        if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Keeps from index 6 up to two characters past the last marker. A marker at index 8
            // gives characters 6 to 9. If the end index is below 6, substring throws and the
            // caller reports an empty string.
            property = property.substring(6,
                    property.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            + 2);
        }
        if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) && property.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            property = property.substring(1);
        }

        if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                property.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // contains ensures the marker exists, but it must be at index 12 or later, otherwise
            // substring throws.
            property = property.substring(12, property.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
        return property;
    }

    public static String parseValue(String brand, String property) {
        return extractValue(brand, property);
    }

    /**
     * A null callback throws at once. If brand already equals the first constant, the stored brand
     * is replaced and the callback gets a fixed constant, and no property is requested.
     */
    public static void queryBrandProperty(MobPushCallback<String> callback) {
        if (ObjectUtils.isNull(callback)) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)) {
            brand = StringDecoder.decode(new byte[]{}, new byte[]{});
            callback.onCallback(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // The first system property that yields a non-empty value decides the brand
        DH.DHResponder responder = new DH.DHResponder() {
            public void onResponse(DH.DHResponse response) {
                String property = "";
                try {

                    // Index 0 is the first property requested in the chain below. Each index i
                    // pairs with the i-th getSystemProperties call there.
                    property = parseValue(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getSystemProperties(0));
                    if (!TextUtils.isEmpty(property)) {
                        setBrand(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        callback.onCallback(property);
                        return;
                    }
                    property = parseValue(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getSystemProperties(1));
                    if (!TextUtils.isEmpty(property)) {
                        setBrand(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        callback.onCallback(property);
                        return;
                    }
                    property = parseValue(StringDecoder.decode(new byte[]{},
                            new byte[]{}), response.getSystemProperties(2));
                    if (!TextUtils.isEmpty(property)) {
                        setBrand(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // This is the only branch that reports a different property from the one
                        // it tested. The parsed text of index 3 is passed on even when it is
                        // empty.
                        property = parseValue(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getSystemProperties(3));
                        callback.onCallback(property);
                        return;
                    }
                    property = parseValue(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getSystemProperties(4));
                    if (!TextUtils.isEmpty(property)) {
                        setBrand(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        callback.onCallback(property);
                        return;
                    }
                    property = parseValue(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getSystemProperties(5));
                    if (!TextUtils.isEmpty(property)) {
                        setBrand(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        callback.onCallback(property);
                        return;
                    }
                    property = parseValue(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getSystemProperties(6));
                    if (!TextUtils.isEmpty(property)) {
                        setBrand(StringDecoder.decode(new byte[]{}, new byte[]{}));

                        callback.onCallback(property);
                        return;
                    }

                } catch (Throwable t) {
                    ErrorLogger.getInstance().logDebug(t);
                } finally {
                    // Runs after every path, including the early returns, so each response logs
                    // the last value of property.
                    ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + property, new Object[0]);
                }
                // Reached only when all seven values are empty or a step threw. The callback then
                // gets an empty string.
                callback.onCallback("");
            }
        };

        // Seven property keys are requested in one batch. Their order fixes the indices 0 to 6
        // that the responder reads.
        DH.requester(MobSDK.getContext()).getSystemProperties(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .getSystemProperties(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .getSystemProperties(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .getSystemProperties(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .getSystemProperties(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .getSystemProperties(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .getSystemProperties(StringDecoder.decode(new byte[]{}, new byte[]{})).request(responder);
    }

    /**
     * Synchronized, so the instance and the first property query are created once. context and
     * brand are set before queryBrandProperty, so the shortcut check sees the brand from
     * DH.SyncMtd. The callback here only logs; the responder itself calls setBrand.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
            context = MobSDK.getContext();
            brand = DH.SyncMtd.getBrand();
            queryBrandProperty(new MobPushCallback<String>() {
                public void onCallback(String callback) {
                    ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + callback, new Object[0]);
                }
            });
        }
        return instance;
    }

    private DeviceInfo() {
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns brand as stored, in its original case, when it equals any of seven constants
     * ignoring case. Otherwise it returns an empty string. A null brand matches none and also
     * gives an empty string.
     */
    public String getBrand() {
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)) {
            return brand;
        }
        return "";
    }

    /**
     * A null brand gives false, because equalsIgnoreCase(null) is false.
     */
    public boolean isBrandMatch() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand);
    }

    /**
     * A brand that does not match is reported as false with no query. Otherwise the queried
     * property must parse as an integer of at least 12: "12" gives true and "11" gives false.
     * Empty or non-numeric text throws NumberFormatException, which is reported as false.
     */
    public void checkAvailable(final MobPushCallback<Boolean> callback) {
        try {
            if (ObjectUtils.isNull(callback)) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (!isBrandMatch()) {
                callback.onCallback(false);
                return;
            }
            queryProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), new MobPushCallback<String>() {
                public void onCallback(String systemVersion) {
                    try {
                        callback.onCallback(Integer.parseInt(systemVersion) >= 12);
                    } catch (Throwable t) {
                        ErrorLogger.getInstance().logDebug(t);
                        callback.onCallback(false);
                    }
                }
            });
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
            callback.onCallback(false);
        }
    }

    /**
     * Unlike the other methods, a null callback returns quietly instead of throwing. The API 24+
     * path reads the context field directly, so getInstance must have run first.
     */
    public void checkNotificationEnabled(MobPushCallback<Boolean> callback) {
        if (ObjectUtils.isNull(callback)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            callback.onCallback(((NotificationManager) context.getSystemService(
                    StringDecoder.decode(new byte[]{}, new byte[]{}))).areNotificationsEnabled());
            return;
        }

        // Before API 24, read the op mode from AppOpsManager by reflection
        try {
            // The ApplicationInfo supplies the uid that checkOp needs together with the package
            // name.
            PackageQuery.getInstance().getAppInfo(new MobPushCallback<ApplicationInfo>() {
                @Override
                public void onCallback(ApplicationInfo appInfo) {
                    try {
                        AppOpsManager appOps = (AppOpsManager) DeviceInfo.getContext().getSystemService(
                                StringDecoder.decode(new byte[]{-44, 39, -46, 25, 18, -5}, new byte[]{}));
                        String pkg = DeviceInfo.getContext().getApplicationContext().getPackageName();
                        int uid = appInfo.uid;
                        Class appOpsMgrClazz = Class.forName(AppOpsManager.class.getName());
                        Method checkOp = appOpsMgrClazz.getMethod(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                Integer.TYPE, Integer.TYPE, String.class);
                        Field opField = appOpsMgrClazz.getDeclaredField(
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Field.get ignores its object argument when the field is static, so
                        // Integer.class only fills that slot. The field's value is turned into an
                        // int op code through its string form.
                        String opName = opField.get(Integer.class).toString();
                        int op = Integer.valueOf(opName);
                        Object result = checkOp.invoke(appOps, op, uid, pkg);
                        int code = Integer.valueOf(result.toString());
                        ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + code, new Object[0]);
                        if (ObjectUtils.isNotNull(callback)) {
                            // AppOpsManager's MODE_ALLOWED is 0, so only that mode counts as
                            // enabled. Every other mode reports false.
                            callback.onCallback(code == 0 ? true : false);
                            return;
                        }
                    } catch (Throwable t) {
                        ErrorLogger.getInstance().logDebug(t);
                    }
                    if (ObjectUtils.isNotNull(callback)) {
                        // Any reflection failure ends here, so an unknown state is reported as
                        // enabled.
                        callback.onCallback(true);
                    }
                }
            });
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
            if (ObjectUtils.isNotNull(callback)) {
                // An exception from getAppInfo itself is also reported as enabled.
                callback.onCallback(true);
            }
        }
    }

    /**
     * The same string serves as both the property key requested and the brand argument that
     * chooses extractValue's trimming rules.
     */
    private static void queryProperty(final String version, final MobPushCallback<String> callback) {
        if (ObjectUtils.isNull(callback)) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            DH.DHResponder responder = new DH.DHResponder() {
                public void onResponse(DH.DHResponse response) {
                    try {
                        String systemProperty = response.getSystemProperties(0);
                        // The result is discarded. The call only ensures the singleton, context
                        // and brand are set before parsing.
                        getInstance();
                        String property = parseValue(version, systemProperty);
                        ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + property, new Object[0]);
                        callback.onCallback(property);
                    } catch (Throwable t) {
                        ErrorLogger.getInstance().logDebug(t);
                        callback.onCallback("");
                    }
                }
            };
            // Only one property is requested, which is why the responder reads index 0. A failure
            // while building or sending the request reports an empty string.
            DH.requester(MobSDK.getContext()).getSystemProperties(version).request(responder);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
            callback.onCallback("");
        }
    }
}
