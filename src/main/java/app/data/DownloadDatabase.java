/*
 * Fills in CachedTransport's overridable methods for one remote settings request: the superclass
 * receives the loader's key, getAppKey returns the loader's cache key, and the payload is the
 * device parameters as UTF-8 JSON. The two single-byte values and the empty finish are the same
 * for every request.
 */
package app.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.config4.ConfigLoader;
import app.expiry.IntervalGate;
import app.net.DeviceInfo;
import kotlin.text.Charsets;
import net.renvanix.CachedTransport;

/** The remote settings request: the device parameters, framed like the app's other requests, sent to the loader's endpoint. */
public class DownloadDatabase extends CachedTransport {
    public final ConfigLoader loader;
    public final IntervalGate.Args args;

    public DownloadDatabase(Context context, ConfigLoader loader, IntervalGate.Args args) {
        super(context, loader.getKey());
        this.loader = loader;
        this.args = args;
    }

    @Override
    public String getAppKey() {
        return loader.getCacheKey();
    }

    @Override
    public byte[] buildPayload() throws IOException {
        JSONObject params = new JSONObject();
        try {
            DeviceInfo.INSTANCE.putDeviceInfo(params);
        } catch (JSONException e) {
            // A JSON failure is rethrown as IOException, the only checked exception buildPayload
            // declares.
            throw new IOException(e);
        }
        return params.toString().getBytes(Charsets.UTF_8);
    }

    @Override
    public byte getCompressionFlag() {
        return 94;
    }

    @Override
    public byte getHeaderByte() {
        return 5;
    }

    @Override
    public void finish() {
    }
}
