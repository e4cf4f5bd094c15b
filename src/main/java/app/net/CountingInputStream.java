/*
 * Wraps a stream and keeps a running total in count while forwarding every read and skip to the
 * wrapped stream.
 */
package app.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {

    /**
     * Same stream handed to the FilterInputStream constructor; every override calls it directly
     * rather than the inherited in field.
     */
    public InputStream source;

    public long count;

    public CountingInputStream(InputStream in) {
        super(in);
        count = 0;
        source = in;
    }

    @Override
    public int read() throws IOException {
        int result = source.read();
        count++;
        return result;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long result = source.skip(byteCount);
        count += result;
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        int result = source.read(buffer, offset, byteCount);
        // Adds whatever the delegate returned, so count moves by the number of bytes reported by
        // each call.
        count += result;
        return result;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int result = source.read(buffer);
        count += result;
        return result;
    }
}
