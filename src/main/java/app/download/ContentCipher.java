/*
 * Wraps a DrmManagerClient and one open convert session. create opens the session for a MIME type,
 * and decrypt feeds it chunks and returns the converted bytes, or null when the status is not OK.
 */
package app.download;

import android.content.Context;
import android.drm.DrmConvertedStatus;
import android.drm.DrmManagerClient;

/** Converts protected content through the platform DRM framework while it is written. */
public class ContentCipher {
    public final DrmManagerClient client;
    public final int sessionId;

    public ContentCipher(DrmManagerClient client, int sessionId) {
        this.client = client;
        this.sessionId = sessionId;
    }

    // Null when the platform has no converter for the MIME type.
    public static ContentCipher create(Context context, String mimeType) {
        DrmManagerClient client = new DrmManagerClient(context);
        try {
            int sessionId = client.openConvertSession(mimeType);
            // A negative session id means no session was opened. That case, and any runtime
            // exception from opening, fall through to close the client and return null.
            if (sessionId >= 0) {
                return new ContentCipher(client, sessionId);
            }
        } catch (RuntimeException e) {
        }
        client.close();
        return null;
    }

    public byte[] decrypt(byte[] data, int length) {
        byte[] input = data;
        // Only the first length bytes are converted, so a buffer of 8192 bytes holding 1000 valid
        // bytes is copied into a 1000-byte array first.
        if (length != data.length) {
            input = new byte[length];
            System.arraycopy(data, 0, input, 0, length);
        }
        DrmConvertedStatus status = client.convertData(sessionId, input);
        return status != null && status.statusCode == DrmConvertedStatus.STATUS_OK ? status.convertedData : null;
    }
}
