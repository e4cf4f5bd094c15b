// Stand-in for the config base of the SDK started by startup.AppInitializer (not served): its keys and its settings reads.
package app.settings2;

public abstract class DefaultAppConfig {
    public abstract String getKey();

    public abstract String getVersion();

    public abstract String getSalt();

    public String getString(String key, String defValue) {
        return defValue;
    }

    public long getLong(String key, long defValue) {
        return defValue;
    }

    public int getInt(String key, int defValue) {
        return defValue;
    }
}
