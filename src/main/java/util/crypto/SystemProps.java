package util.crypto;

public class SystemProps {

    /**
     * Gets a system property value by key.
     *
     * @param key the key identifier
     * @param def the default
     */
    public static String getProp(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(c, key, def);
        } catch (Exception e) {
            return def;
        }
    }

}
