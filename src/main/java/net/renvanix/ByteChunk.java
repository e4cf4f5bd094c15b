/*
 * Holds a type byte and a payload array in final fields; the array is stored as passed, not
 * copied.
 */
package net.renvanix;

public class ByteChunk {
    public final byte type;
    public final byte[] payload;

    public ByteChunk(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    public String toString() {
        return "";
    }
}
