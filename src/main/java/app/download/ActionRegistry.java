/*
 * Keeps a static lookup of download actions, where each action string is tied to a numeric code
 * and a name. The three maps are filled by register during class initialization. The static block
 * then joins all action keys into actionList, so the maps and the list are ready before any member
 * is first used. getStorageRoot builds a path under the external storage directory. closeQuietly
 * closes a stream and prints, instead of throwing, any IOException.
 */
package app.download;

import android.content.Context;
import android.os.Environment;

import strings.StringDecoder;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class ActionRegistry {
    /**
     * Keyed by action string; a second register call with the same action replaces the earlier
     * entry.
     */
    public static HashMap<String, ActionEntry> entriesByAction = new HashMap<>();
    /**
     * Keyed by name, not by action, so if two actions share a name only the last one's code is
     * kept here.
     */
    public static HashMap<String, Integer> codesByName = new HashMap<>();
    /**
     * Maps a name back to its action string; like codesByName, the last registration for a name
     * wins.
     */
    public static HashMap<String, String> actionsByName = new HashMap<>();
    /**
     * Comma-separated keys of entriesByAction, set once at the end of the static block; register
     * calls made later do not update it.
     */
    public static String actionList;

    /**
     * Value stored per action: its numeric code and its name.
     */
    public static class ActionEntry {
        public int code;
        public String name;

        public ActionEntry(int code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    // Registers the known actions and builds a comma-separated list of them.
    static {
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 0, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 2, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 3, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 4, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 5, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 6, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 7, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Codes need not be unique: 11 is given to three actions here, and 23, 24 and 31 to two
        // each, so a code alone does not identify one action.
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 11, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 11, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 11, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 12, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 13, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 21, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 22, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 23, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 23, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 24, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 24, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 25, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 26, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 31, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 31, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 32, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 33, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 34, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 35, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 36, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 41, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 42, StringDecoder.decode(new byte[]{}, new byte[]{}));
        register(StringDecoder.decode(new byte[]{}, new byte[]{}), 43, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Keys are joined in HashMap iteration order, not registration order. A comma goes before
        // every key except the first, so keys a, b, c give "a,b,c" and an empty map gives an empty
        // string.
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = entriesByAction.keySet().iterator();
        while (it.hasNext()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(it.next());
        }
        actionList = sb.toString();
    }

    /**
     * Writes the same entry into all three maps without checking for existing keys, so repeated
     * actions or names overwrite earlier values.
     */
    public static void register(String action, int code, String name) {
        entriesByAction.put(action, new ActionEntry(code, name));
        codesByName.put(name, Integer.valueOf(code));
        actionsByName.put(name, action);
    }

    /**
     * Returns the external storage directory's absolute path with a decoded suffix appended
     * directly after it.
     */
    public static String getStorageRoot(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sb.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument does nothing.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // The IOException is printed, not rethrown; unchecked exceptions from close still
                // reach the caller.
                e.printStackTrace();
            }
        }
    }
}
