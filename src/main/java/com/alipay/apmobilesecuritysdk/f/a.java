/*
 * Stores and reads string values encrypted with AesHelper, using the key from decodeEncodedValue,
 * in two places: an entry in a preference store, and a key inside a JSON file at a given path. The
 * readers return null on empty input, a missing value or any failure, and the writers swallow
 * every Throwable, so callers never see an exception. The two file methods lock on the class
 * object, so a read and a write on a path never interleave.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.security.AesHelper;

import util.StringUtils;

import app.lyric.FileUtils2;
import storage.PreferenceStore;
import storage.StorageChecker;

public class a {
    /**
     * Returns the decrypted entry config from preference store key, or null when context is null,
     * key or config is empty, or no value is stored.
     */
    public static String a(Context context, String key, String config) {
        String value = null;
        if (context != null && !StringUtils.isEmpty(key) && !StringUtils.isEmpty(config)) {
            try {
                // The "" default lets a missing entry fall into the empty branch and come back as
                // null.
                value = PreferenceStore.getString(context, key, config, "");
                if (StringUtils.isEmpty(value)) {
                    value = null;
                } else {
                    value = AesHelper.decrypt(AesHelper.decodeEncodedValue(), value);
                }
            } catch (Throwable ignored) {
                // A failed read or decryption yields null, the same as a missing entry.
                value = null;
            }
        }
        return value;
    }

    /**
     * Encrypts value and saves it as a one-entry map under config in store key; a failed
     * encryption or save is silently dropped.
     */
    public static void a(Context context, String key, String config, String value) {
        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(config) && context != null) {
            try {
                String encrypted = AesHelper.encrypt(AesHelper.decodeEncodedValue(), value);
                Map<String, String> values = new HashMap<>();
                values.put(config, encrypted);
                PreferenceStore.saveMap(context, key, values);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Reads the whole file as JSON and decrypts the string under key; getString throws on a
     * missing key, which the catch turns into null.
     */
    public static String a(String pPath, String key) {
        String value = null;
        synchronized (a.class) {
            if (!StringUtils.isEmpty(pPath) && !StringUtils.isEmpty(key)) {
                try {
                    String result = FileUtils2.readFile(pPath);
                    if (!StringUtils.isEmpty(result)) {
                        result = new JSONObject(result).getString(key);
                        if (!StringUtils.isEmpty(result)) {
                            value = AesHelper.decrypt(AesHelper.decodeEncodedValue(), result);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return value;
    }

    /**
     * Builds a JSON object with pKey set to the encrypted pValue, then clears the system property
     * named pPath and deletes the external copy.
     */
    public static void a(String pPath, String pKey, String pValue) {
        synchronized (a.class) {
            if (!StringUtils.isEmpty(pPath) && !StringUtils.isEmpty(pKey)) {
                try {
                    JSONObject json;
                    String result = FileUtils2.readFile(pPath);
                    if (StringUtils.isNotEmpty(result)) {
                        try {
                            json = new JSONObject(result);
                        } catch (Exception e) {
                            // Unparseable content is replaced by an empty object, so any keys
                            // already in the file are dropped from the rebuilt JSON.
                            json = new JSONObject();
                        }
                    } else {
                        json = new JSONObject();
                    }
                    json.put(pKey, AesHelper.encrypt(AesHelper.decodeEncodedValue(), pValue));
                    json.toString();
                    // The updated JSON is not stored; the system property and the external copy are removed
                    try {
                        System.clearProperty(pPath);
                    } catch (Throwable ignored) {
                    }
                    if (StorageChecker.isStorageReady()) {
                        // The path is relative to external storage, e.g. pPath "x" gives
                        // ".SystemConfig/x".
                        String path = ".SystemConfig" + File.separator + pPath;
                        try {
                            if (StorageChecker.isStorageReady()) {
                                File file = new File(Environment.getExternalStorageDirectory(), path);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
