package app.crash2;

/** An exported crash report, ready to upload. */
public class BytePair {
    public final byte[] data;

    public BytePair(byte[] data) {
        this.data = data;
    }
}
