/*
 * Holds SDK-wide settings in static fields, which init fills once from application metadata
 * through MobMeta. Stored values from SecureConfigStore and MobStateManager serve as fallbacks for
 * the key and secret. readProductValue looks up typed values in a per-product gzipped, serialized
 * map from the app's assets and caches each loaded map by asset name, while readMetaValue reads
 * one entry from the manifest metadata bundle. Both turn a string value into a Boolean for one
 * particular key.
 */
package com.mob.commons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.device.DeviceCache;

import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import strings.StringDecoder;

public class SdkConfig {

    /**
     * Set only when the key comes from metadata; currentKey also takes keys recovered from storage
     * or the process, which is why getAppKey falls back to it.
     */
    public static volatile String appKey;
    public static volatile String appSecret;
    public static volatile String region;
    public static volatile String currentKey;
    public static volatile String secretFallback;
    /**
     * Defaults to true and serves as the fallback when the metadata entry is absent.
     */
    public static volatile boolean usePolicy = true;
    public static volatile boolean commercialFlag;
    public static volatile InternationalDomain domain;
    public static volatile boolean restrictedFlag;
    public static volatile boolean checkFlag = true;
    public static volatile boolean extraFlag;
    /**
     * Flipped on the first init call, so later calls return at once even if the first one failed
     * part-way.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Maps an asset name to its loaded map. Only non-empty maps are stored, so a missing or
     * unreadable asset is read again on every lookup.
     */
    private static HashMap<String, HashMap<String, Object>> assetCache = new HashMap<String,HashMap<String, Object>>();

    public static void init(Context _context) {
        try {
            if (!initialized.compareAndSet(false, true)) {
                return;
            }
            try {
                // Metadata wins and sets both appKey and currentKey. Otherwise the stored key,
                // then the process key, sets currentKey alone, and either way the key found is
                // written back to the store.
                if (appKey == null) {
                    String r = MobMeta.get(null, StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, null);
                    if (!TextUtils.isEmpty(r)) {
                        appKey = r;
                        currentKey = appKey;
                        SecureConfigStore.getInstance().setPlainText(r);
                    } else {
                        r = SecureConfigStore.getInstance().getStoredAppKey();
                        if (TextUtils.isEmpty(r)) {
                            r = MobStateManager.getProcessKey();
                        }
                        if (!TextUtils.isEmpty(r)) {
                            currentKey = r;
                            SecureConfigStore.getInstance().setPlainText(r);
                        }
                    }
                }
                // Two metadata entries are tried in order. A stored secret only fills
                // secretFallback, leaving appSecret null.
                if (appSecret == null) {
                    String r = MobMeta.get(null, StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, null);
                    if (TextUtils.isEmpty(r)) {
                        r = MobMeta.get(null, StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, null);
                    }
                    if (!TextUtils.isEmpty(r)) {
                        appSecret = r;
                        secretFallback = appSecret;
                        SecureConfigStore.getInstance().setStoredText(r);
                    } else {
                        r = SecureConfigStore.getInstance().getStoredAppSecret();
                        if (!TextUtils.isEmpty(r)) {
                            secretFallback = r;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            try {
                String rIntl = MobMeta.get(null, decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), String.class, null);
                // A missing entry leaves domain unchanged, while a failed lookup or parse resets
                // it to DEFAULT.
                if (rIntl != null) {
                    domain = InternationalDomain.domainOf(rIntl);
                }
            } catch (Throwable ignored) {
                domain = InternationalDomain.DEFAULT;
            }
            // These reads share the outer try, so a failure in one ends init and leaves the later
            // fields at their current values.
            region = MobMeta.get(null, StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, null);
            commercialFlag = (Boolean) MobMeta.get(null, decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), boolean.class, false);
            usePolicy = (Boolean) MobMeta.get(null, decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), boolean.class, usePolicy);
            restrictedFlag = (Boolean) MobMeta.get(null, decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), boolean.class, false);
            checkFlag = (Boolean) MobMeta.get(null, StringDecoder.decode(new byte[]{}, new byte[]{}), boolean.class, true);
            extraFlag = (Boolean) MobMeta.get(null, StringDecoder.decode(new byte[]{}, new byte[]{}), boolean.class, false);
        } catch (Throwable e) {
            MobLog.getInstance().d(e);
        }
    }

    /**
     * Uses the same CommonUtils.decodeWithOffset as ProductStateStore.decodeText, but with offset
     * 98 instead of 99.
     */
    public static String decodeValue(String value) {
        return CommonUtils.decodeWithOffset(value, 98);
    }

    /**
     * Returns the asset value converted to clazz. For the special key, a string value becomes a
     * Boolean, true when it matches either of two texts ignoring case, whatever clazz is.
     * Void.class yields null, and a null clazz returns the raw value.
     */
    public static <T> T readProductValue(String key, Class<T> clazz, MobProduct product) {
        HashMap<String, Object> map = null;
        Object value = null;

        ObjectInputStream ois = null;
        GZIPInputStream gis = null;

        try {
            String filePath = resolveAssetName(product);
            if (!assetCache.containsKey(filePath)) {
                // Load the product's gzipped, serialized config map from assets and cache it
                try {
                    gis = new GZIPInputStream(MobSDK.getContext().getResources().getAssets().open(filePath));
                    ois = new ObjectInputStream(gis);
                    map = (HashMap<String, Object>) ois.readObject();
                    if (map != null && !map.isEmpty()) {
                        assetCache.put(filePath, map);
                    }
                } catch (Throwable t1) {
                    MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } else {
                map = assetCache.get(filePath);
            }

            // An empty or absent map, or a missing key, gives null.
            if (map != null && !map.isEmpty()) {
                value = map.get(key);
                if (decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(key) && value != null && value instanceof String) {
                    value = decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})).equalsIgnoreCase(String.valueOf(value))
                            || decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})).equalsIgnoreCase(String.valueOf(value));
                } else if (value != null && clazz != null) {
                    if (clazz == Void.class) {
                        value = null;
                    } else {
                        // Convert to the requested type; on failure the raw value is returned
                        try {
                            // Strings are parsed and other values are cast to the boxed type. For
                            // int.class, "42" gives 42 and an Integer 7 is returned as is, while
                            // "abc" throws NumberFormatException, which is logged and leaves the
                            // string as the result.
                            if (clazz == boolean.class) {
                                value = value instanceof String ? Boolean.valueOf((String) value) : Boolean.class.cast(value);
                            } else if (clazz == int.class) {
                                value = value instanceof String ? Integer.valueOf((String) value) : Integer.class.cast(value);
                            } else if (clazz == byte.class) {
                                value = value instanceof String ? Byte.valueOf((String) value) : Byte.class.cast(value);
                            } else if (clazz == char.class) {
                                value = value instanceof String ? char.class.cast(value) : Character.class.cast(value);
                            } else if (clazz == short.class) {
                                value = value instanceof String ? Short.valueOf((String) value) : Short.class.cast(value);
                            } else if (clazz == long.class) {
                                value = value instanceof String ? Long.valueOf((String) value) : Long.class.cast(value);
                            } else if (clazz == float.class) {
                                value = value instanceof String ? Float.valueOf((String) value) : Float.class.cast(value);
                            } else if (clazz == double.class) {
                                value = value instanceof String ? Double.valueOf((String) value) : Double.class.cast(value);
                            } else {
                                value = clazz.cast(value);
                            }
                        } catch (Throwable t1) {
                            MobLog.getInstance().d(t1);
                        }
                    }
                }
            }

        } catch (Throwable t0) {
            // Failures that the inner handlers do not catch clear the value.
            value = null;
            MobLog.getInstance().d(t0);
        } finally {
            CommonUtils.closeQuietly(ois,gis);
        }
        // The cast to T is unchecked, so a value left unconverted can fail with ClassCastException
        // at the caller's assignment.
        return (T) value;
    }

    /**
     * Reads the key from the application's manifest metadata. For the special key, a string
     * becomes a Boolean through one case-insensitive comparison; any other non-null entry is
     * returned as stored. A missing bundle, a missing key or any failure gives null.
     */
    public static <T> T readMetaValue(String key) {
        try {
            Bundle metaData = DeviceCache.getInstance(MobSDK.getContext()).getPackageHelper().getApplicationInfo(MobSDK.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                Object ret = metaData.get(key);
                if (decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(key) && ret != null && ret instanceof String) {
                    return (T) Boolean.valueOf(decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})).equalsIgnoreCase(String.valueOf(ret)));
                }
                if (ret != null) {
                    return (T) ret;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }

    /**
     * Starts from a default asset name and replaces it with the name for the first of five product
     * tags that matches. A null product, an unknown tag or a failure keeps the default.
     */
    private static String resolveAssetName(MobProduct product) {
        String assetFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            if(null != product) {
                String productTag = product.getProductTag();
                if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(productTag)){
                    assetFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
                }else if(decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(productTag)){
                    assetFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
                }else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(productTag)){
                    assetFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
                }else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(productTag)){
                    assetFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
                }else if(decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(productTag)){
                    assetFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return  assetFileName;
    }

}
