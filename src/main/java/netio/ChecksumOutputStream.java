/*
 * An OutputStream filter that XORs each byte with a fixed one-byte key before passing it on.
 */
package netio;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes every byte XOR-ed with a one-byte key. */
public class ChecksumOutputStream extends FilterOutputStream {
    public final byte key;

    public ChecksumOutputStream(OutputStream out, byte key) {
        super(out);
        this.key = key;
    }

    @Override
    public void write(int b) throws IOException {
        // FilterOutputStream's array writes go through this method byte by byte, so they are
        // XOR-ed too.
        out.write(b ^ key);
    }
}
