/*
 * Holds a mutable long bit set; hasFlag is true only when every bit of the mask is set, e.g. bits
 * 6 gives hasFlag(2) true and hasFlag(3) false.
 */
package app.net2;

public class BitFlags {
    public static final BitFlags EMPTY = empty();
    public long bits;

    public BitFlags(long j) {
        this.bits = j;
    }

    public boolean hasFlag(int i) {
        return (this.bits & ((long) i)) == ((long) i);
    }

    public static BitFlags empty() {
        return zeroFlags();
    }

    public static BitFlags zeroFlags() {
        return new BitFlags(0);
    }

    public BitFlags addFlag(int i) {
        this.bits |= (long) i;
        return this;
    }
}
