/*
 * Wraps a private SharedPreferences file with a lazily created editor. put and remove stage
 * changes, commit writes them and by default also stamps the write time, and get reads strings
 * back. A null context leaves prefs null, which makes every write a no-op and makes get return an
 * empty string.
 */
package zenroro;

import android.content.Context;
import android.content.SharedPreferences;

import util.crypto.StringUtils;

public class PrefsStore {

    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;
    public boolean noTimestamp;
    public String prefsName;
    public Context context;

    public PrefsStore(Context context, String password, String prefsName, boolean flag, boolean noTimestamp) {
        this.noTimestamp = noTimestamp;
        this.prefsName = prefsName;
        this.context = context;

        if (context != null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void put(String key, String data) {
        // Empty keys are dropped without error.
        if (!StringUtils.isNullOrEmpty(key) && !key.equals("")) {
            // The editor is created once and reused, including after commit, so staged changes all
            // go through one editor.
            ensureEditor();
            if (editor != null) {
                editor.putString(key, data);
            }
        }

    }

    public final void ensureEditor() {
        if (editor == null) {
            if (prefs != null)
                editor = prefs.edit();
        }
    }


    public String get(String key) {
        if (prefs != null) {
            // A missing key and a stored empty value both return "", so callers cannot tell them
            // apart.
            String data = prefs.getString(key, "");
            if (!StringUtils.isNullOrEmpty(data)) {
                return data;
            }
        }
        return "";
    }


    /**
     * Returns true when nothing was staged or when editor.commit succeeds, and false only when
     * that synchronous commit fails.
     */
    public boolean commit() {
        boolean hasChange = true;
        long now = System.currentTimeMillis();
        if (editor != null) {
            if (!noTimestamp) {
                // Last write time is stored under the empty key
                if (prefs != null)
                    editor.putLong("", now);
            }

            if (!editor.commit())
                hasChange = false;
        }

        // prefs is fetched again after writing, while the editor field keeps its old instance.
        if (prefs != null && context != null)
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);

        return hasChange;
    }

    public void remove(String key) {
        if (!StringUtils.isNullOrEmpty(key) && !key.equals("")) {
            ensureEditor();
            if (editor != null) {
                editor.remove(key);
            }
        }
    }
}
