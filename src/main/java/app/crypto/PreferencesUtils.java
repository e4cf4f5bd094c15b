/*
 * Thin static helpers over Android SharedPreferences that keep no state of their own. Each call
 * looks up the named preferences file through getPreferences, and writes go through getEditor, so
 * a caller must pass the same file name to read back what it stored.
 */
package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @desc Preference 存储
 */
public class PreferencesUtils {
  public static String defaultNameA;
  public static String defaultNameB;
  public static String defaultNameC;
  
  /**
   * 存储String
   *
   * @param name 存储文件名称
   * @param context 上下文
   * @param key 键
   * @param value 数据
   */
  public static void putString2(String name,
                                Context context,
                                String key,
                                String value) {
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // later getString sees the value even though the disk write may not have finished.
    getEditor(context, name).putString(key, value).apply();
  }
  
  /**
   * 读取String
   */
  public static String getString(String name,
                                 Context context,
                                 String key,
                                 String defaultValue) {
    return getPreferences(context, name).getString(key, defaultValue);
  }
  
  /**
   * 读取int
   */
  public static int getInt4(String name,
                            Context context,
                            String key,
                            int defaultValue) {
    return getPreferences(context, name).getInt(key, defaultValue);
  }
  
  /**
   * MODE_PRIVATE limits the file to this app; a name never written before gives an empty set, so
   * reads return the supplied default.
   */
  public static SharedPreferences getPreferences(Context context, String name) {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }
  
  public static SharedPreferences.Editor getEditor(Context context, String name) {
    return getPreferences(context, name).edit();
  }
  
}
