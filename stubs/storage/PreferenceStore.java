// Stands in for the Alipay security SDK's preferences helper (not served): strings in a named preferences file.
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceStore {
    public static String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void saveMap(Context context, String file, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
