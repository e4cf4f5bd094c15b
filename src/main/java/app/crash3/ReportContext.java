/*
 * Collects what a crash report holds while plugins run: ordered key and value pairs, a JSON object
 * of custom data, named attachment files under one directory, and breadcrumbs prefixed with their
 * priority. Plugins write into it through the getters, and subclasses such as CrashSnapshot later
 * read the public fields to serialize it.
 */
package app.crash3;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The content of one crash report: values, custom data, attached files and breadcrumbs. */
public class ReportContext {
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    /** The report's values in the order they were put; a key may repeat. */
    public static class ReportBuilder {
        public final List<String[]> values = new ArrayList<>();

        public ReportBuilder put(String key, String value) {
            values.add(new String[]{key, value});
            return this;
        }

        public String get(String key) {
            // Scans every entry and keeps the last match, so after put(k, 1) and put(k, 2) get(k)
            // returns 2; an absent key gives null.
            String found = null;
            for (String[] entry : values) {
                if (entry[0].equals(key)) found = entry[1];
            }
            return found;
        }
    }

    public static class CustomData {
        public final JSONObject data = new JSONObject();

        public void putString(String key, String value) {
            try {
                data.put(key, value);
            } catch (JSONException ignored) {
            }
        }

        public void putJson(String key, String json) {
            try {
                // A valid JSON object is nested as an object; anything else, such as [1], is
                // stored as plain text instead, and a null json removes the key.
                data.put(key, json == null ? null : new JSONObject(json));
            } catch (JSONException e) {
                putString(key, json);
            }
        }
    }

    public static class Attachments {
        public final File dir;
        public final Map<String, File> files = new LinkedHashMap<>();

        public Attachments(File dir) {
            this.dir = dir;
        }

        public File createAttachmentFile(String name) {
            // mkdirs only makes the directory; the file itself exists once something writes to it,
            // and a repeated name replaces the earlier entry.
            dir.mkdirs();
            File file = new File(dir, name);
            files.put(name, file);
            return file;
        }

        public void addAttachment(String name, File file) {
            files.put(name, file);
        }
    }

    public final ReportBuilder builder = new ReportBuilder();
    public final CustomData customData = new CustomData();
    public final Attachments attachments;
    public final List<String> breadcrumbs = new ArrayList<>();

    public ReportContext(File attachmentsDir) {
        attachments = new Attachments(attachmentsDir);
    }

    public ReportBuilder getBuilder() {
        return builder;
    }

    public CustomData getCustomData() {
        return customData;
    }

    public Attachments getAttachments() {
        return attachments;
    }

    public void addBreadcrumb(String message, Priority priority) {
        breadcrumbs.add(priority + " " + message);
    }
}
