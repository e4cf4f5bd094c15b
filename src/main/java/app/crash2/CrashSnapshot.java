/*
 * Extends the generic report content with the crash's throwable and a cache directory, and turns
 * everything into one UTF-8 JSON document for upload. ReportMetadata is an inner class, so it
 * reads the enclosing report's values, custom data, attachments and breadcrumbs directly, and
 * export wraps its bytes in a BytePair.
 */
package app.crash2;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

import app.crash3.ReportContext;

import static strings.StringDecoder.decode;

/** The report of one crash, kept under its session directory until it is exported. */
public class CrashSnapshot extends ReportContext {
    public final File cacheDir;
    public final Throwable throwable;
    public final ReportMetadata metadata = new ReportMetadata();

    public CrashSnapshot(File cacheDir, File attachmentsDir, Throwable throwable) {
        super(attachmentsDir);
        this.cacheDir = cacheDir;
        this.throwable = throwable;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public ReportMetadata getMetadata() {
        return metadata;
    }

    public BytePair export(Context context) {
        return new BytePair(metadata.toBytes());
    }

    public class ReportMetadata {
        /** The report value stored under the key, or null. */
        public byte[] serialize(String key) {
            // ReportBuilder.get returns the last value put under the key, so a repeated key yields
            // its newest value.
            String value = builder.get(key);
            return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
        }

        public byte[] toBytes() {
            try {
                JSONObject json = new JSONObject();
                JSONArray values = new JSONArray();
                // Values become an array of two-element key and value arrays, keeping their order
                // and any repeated keys.
                for (String[] entry : builder.values) {
                    values.put(new JSONArray().put(entry[0]).put(entry[1]));
                }
                json.put(decode(new byte[]{}, new byte[]{}), values);
                json.put(decode(new byte[]{}, new byte[]{}), customData.data);
                // Only attachment names are listed; the files' contents are not embedded.
                json.put(decode(new byte[]{}, new byte[]{}), new JSONArray(attachments.files.keySet()));
                json.put(decode(new byte[]{}, new byte[]{}), new JSONArray(breadcrumbs));
                // With no throwable the null value removes that key from the object rather than
                // writing a JSON null.
                json.put(decode(new byte[]{}, new byte[]{}), throwable == null ? null : Log.getStackTraceString(throwable));
                return json.toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
