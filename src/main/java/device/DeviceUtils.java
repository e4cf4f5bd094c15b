/*
 * Static helpers for unit conversion, screen size, a keyboard height kept in private preferences,
 * cache and photo directories, comma-joined string lists and gender labels. joinList and
 * splitToList form a round trip, except that splitting trims items and drops blanks, and any item
 * holding a comma splits into several.
 */
package device;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DeviceUtils {
    private static final String PREFS = "device_utils";
    private static final String KEYBOARD_HEIGHT = "keyboard_height";

    private DeviceUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 10 dp at density 2.75 gives 27.5, stored as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getKeyboardHeight(Context context) {
        // Returns 0 until a height has been saved, so callers can treat 0 as unknown.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEYBOARD_HEIGHT, 0);
    }

    public static void saveKeyboardHeight(Context context, int height) {
        // apply writes to disk asynchronously, but a later getKeyboardHeight in the same process
        // already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEYBOARD_HEIGHT, height).apply();
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /** Where taken photos go; shared through the FileProvider (res/xml/hE_file_paths.xml). */
    public static File getPhotoDir(Context context) {
        File dir = new File(context.getCacheDir(), "photos");
        // The mkdirs result is ignored, so the directory is returned even if it could not be
        // created.
        dir.mkdirs();
        return dir;
    }

    public static String joinList(List<String> items) {
        // Null and an empty list both give "", and both split back to an empty list.
        return items == null ? "" : TextUtils.join(",", items);
    }

    public static ArrayList<String> splitToList(String text) {
        ArrayList<String> items = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            // Example: "a, ,b," splits to "a", " ", "b"; the blank item is skipped and the result
            // is [a, b].
            for (String item : text.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    /** The label resource of a gender value: 0 unknown, 1 male, 2 female, otherwise "not set". */
    public static int genderLabel(int gender) {
        switch (gender) {
            case 0:
                return com.renrinia.destinycn.R.string.he_gender_unknown;
            case 1:
                return com.renrinia.destinycn.R.string.he_gender_male;
            case 2:
                return com.renrinia.destinycn.R.string.he_gender_female;
            default:
                return com.renrinia.destinycn.R.string.he_not_set;
        }
    }
}
