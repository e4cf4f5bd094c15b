/*
 * Parses a semicolon-separated name string from a JSON config into typed entries and applies
 * entries carrying three quoted arguments. parseEntries splits the string, keeps parts that
 * DownloadConfig.fromName maps to something other than None, and fills each entry's arguments with
 * parseArguments. applyEntry then stores a key-value pair in the SavedData of the current ad when
 * the first argument is empty.
 */
package garvenor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ads.AdManager;
import storage.SavedData;

public class ConfigEntry {
    public DownloadConfig type;
    public String name;
    public String[] arguments;

    public ConfigEntry(String name, DownloadConfig type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Returns null for null or empty input; split drops trailing empty parts, so "a;b;" gives two
     * parts while "a;;b" keeps an empty middle one.
     */
    public static String[] splitEntries(String line) {
        if (!TextUtils.isEmpty(line)) {
            return line.split(";");
        }
        return null;
    }

    public static List<ConfigEntry> parseEntries(JSONObject config) {
        List<ConfigEntry> entries = new ArrayList<>();
        if (config == null) {
            return entries;
        }
        String name = config.optString("name", "");
        String[] names = splitEntries(name);
        // An empty name yields no entries
        if (names == null) {
            return entries;
        }
        for (int i = 0; i < names.length; i++) {
            // The whole part, arguments included, is both mapped to a type and kept as the entry
            // name.
            DownloadConfig type = DownloadConfig.fromName(names[i]);
            if (type != DownloadConfig.None) {
                ConfigEntry entry = new ConfigEntry(names[i], type);
                // Stays null when the part lacks a well-formed pair of parentheses.
                entry.arguments = parseArguments(names[i]);
                entries.add(entry);
            }
        }
        return entries;
    }

    public static void applyEntry(ConfigEntry entry) {
        String[] arguments = entry.getArguments();
        // Entries without exactly three arguments are ignored silently.
        if (arguments == null || arguments.length != 3) {
            return;
        }
        if (TextUtils.equals("", arguments[0])) {
            SavedData savedData = SavedData.of(AdManager.getInstance().getCurrentAd());
            // Both key and value must be non-empty for anything to be stored.
            if (!TextUtils.isEmpty(arguments[1]) && !TextUtils.isEmpty(arguments[2])) {
                savedData.put(arguments[1], arguments[2]);
            }
        }
    }

    // Extracts the quoted, comma-separated values between the outer parentheses
    public static String[] parseArguments(String name) {
        List<String> arguments = new ArrayList<>();
        int start = name.indexOf('(');
        int end = name.lastIndexOf(')');
        // An opening parenthesis must come before the last closing one, so "f)(" gives null.
        if (start == -1 || end == -1 || end <= start) {
            return null;
        }
        String params = name.substring(start + 1, end);
        // Splits on quote, comma, quote with optional spaces, keeping trailing empty pieces; "'',
        // 'k', 'v'" splits into "'", "k" and "v'", which become "", "k" and "v" below.
        String[] args = params.split("' *, *'", -1);
        for (String arg : args) {
            // Every single and double quote is removed, including any inside a value.
            arguments.add(arg.trim().replaceAll("'", "").replaceAll("\"", ""));
        }
        return arguments.toArray(new String[0]);
    }

    public String[] getArguments() {
        return arguments;
    }

    public DownloadConfig getType() {
        return type;
    }
}
