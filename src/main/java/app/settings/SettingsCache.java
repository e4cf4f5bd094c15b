/*
 * Keeps parsed settings per integer id in a concurrent map. Each entry is filled by reading a JSON
 * string, parsing it into a fresh ConfigSettings and replacing the map entry. Readers go through
 * getSettingsFor, which returns the shared DEFAULT_SETTINGS for any id that has no entry. Callers
 * therefore see defaults until reload or storeSettings runs for that id. One instance is exposed
 * through a holder class, which the JVM initializes on the first getInstance call.
 */
package app.settings;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.analytics2.AppFacade;
import strings.StringDecoder;

public class SettingsCache {
    /**
     * Returned for every id without a stored entry and shared by all callers. Its nested fields
     * are assignable, so changing them alters what every unloaded id reports.
     */
    public static final config.ConfigSettings DEFAULT_SETTINGS = new config.ConfigSettings();
    /**
     * Each put replaces the whole settings object, so a reader on another thread sees either the
     * old or the new object, never a half-filled one.
     */
    public final ConcurrentHashMap<Integer, config.ConfigSettings> settingsById = new ConcurrentHashMap<>();

    public void reload(int id) {
        // Only id 1 has a source. For any other id, readConfigJson returns an empty string, and a
        // fresh ConfigSettings with its constructor values is stored.
        storeSettings(id, readConfigJson(id));
    }

    public void storeSettings(int id, String json) {
        config.ConfigSettings settings = parseSettings(id, json);
        // The put replaces any earlier entry. parseSettings never returns null, so even a failed
        // parse stores an object.
        settingsById.put(id, settings);
    }

    @NonNull
    public final config.ConfigSettings parseSettings(int id, String json) {
        config.ConfigSettings settings = new config.ConfigSettings();
        // TextUtils.isEmpty is true for both null and "", so either one skips parsing and returns
        // the untouched new object.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                // optJSONObject returns null when the key is missing or its value is not an
                // object. Each section is therefore optional on its own.
                JSONObject primarySection = root.optJSONObject(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                JSONObject secondarySection = root.optJSONObject(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));

                if (primarySection != null) {
                    // optInt yields -1 when the key is missing or its value cannot be read as an
                    // int. A string "30" is coerced to 30, and 2.9 becomes 2.
                    settings.primary.timeoutSeconds = primarySection.optInt(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), -1);
                    settings.primary.maxAttempts = primarySection.optInt(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), -1);
                    settings.primary.delayMillis = primarySection.optInt(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), -1);
                    settings.primary.backoffMillis = primarySection.optInt(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), -1);
                    settings.primary.retryCount = primarySection.optInt(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), -1);
                }

                if (secondarySection != null) {
                    // The secondary fields keep their constructor values when this section is
                    // absent, and become -1 when the section exists but lacks a key.
                    settings.secondary.first = secondarySection.optInt(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), -1);
                    settings.secondary.second = secondarySection.optInt(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), -1);
                }
            } catch (Exception e) {
                // A JSONException from malformed input is swallowed here. Fields assigned before
                // the exception keep their parsed values, and the rest keep their constructor
                // values.
                e.printStackTrace();
            }
        }
        return settings;
    }

    @NonNull
    public config.ConfigSettings getSettingsFor(int id) {
        config.ConfigSettings settings = settingsById.get(id);
        // Example: getSettingsFor(2) before any call to storeSettings(2, ...) returns
        // DEFAULT_SETTINGS.
        return settings != null ? settings : DEFAULT_SETTINGS;
    }

    public static SettingsCache getInstance() {
        return SettingsCacheHolder.getHolderInstance();
    }

    public final String readConfigJson(int id) {
        // AppFacade.getConfigValue receives a decoded key, with ConfigDefaults.DEFAULT_VALUE as
        // its second argument. Every other id yields an empty string.
        if (id == 1) {
            return AppFacade.getConfigValue(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    defaults.ConfigDefaults.DEFAULT_VALUE
            );
        }
        return "";
    }

    public void reloadPrimary() {
        // Refreshes id 1, the only id that SettingsReader looks up.
        reload(1);
    }

    /**
     * Holder class, so INSTANCE is created on first access and needs no explicit locking.
     */
    public static class SettingsCacheHolder {
        public static final SettingsCache INSTANCE = new SettingsCache();

        public static SettingsCache getHolderInstance() {
            return INSTANCE;
        }
    }
}
