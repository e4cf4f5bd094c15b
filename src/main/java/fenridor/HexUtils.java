/*
 * Formats ints and longs as lowercase hexadecimal strings of fixed width, with leading zeros,
 * filling digits from the lowest nibble upward.
 */
package fenridor;

public final class HexUtils {

    /**
     * Only the low four bits are used, so 26 (0x1a) gives a.
     */
    public static String hexDigit(int i) {
        return new String(new char[]{Character.forDigit(i & 15, 16)});
    }

    /**
     * Bits above the low 16 are dropped, so 0x12345 gives 2345.
     */
    public static String hex4(int i) {
        char[] chars = new char[4];

        for (int i2 = 0; i2 < 4; ++i2) {
            chars[3 - i2] = Character.forDigit(i & 15, 16);
            i >>= 4;
        }

        return new String(chars);
    }

    public static String hex8(int i) {
        char[] chars = new char[8];

        for (int i2 = 0; i2 < 8; ++i2) {
            chars[7 - i2] = Character.forDigit(i & 15, 16);
            i >>= 4;
        }

        return new String(chars);
    }

    /**
     * Writes the sign, then eight digits of the magnitude. Integer.MIN_VALUE stays negative when
     * negated, and its digits still come out as 80000000, giving -80000000.
     */
    public static String signedHex(int i) {
        char[] chars = new char[9];
        int i4 = i;
        if (i < 0) {
            chars[0] = '-';
            i4 = -i;
        } else {
            chars[0] = '+';
        }

        for (int i2 = 0; i2 < 8; ++i2) {
            chars[8 - i2] = Character.forDigit(i4 & 15, 16);
            i4 >>= 4;
        }

        return new String(chars);
    }

    /**
     * Uses four digits when the value fits an unsigned 16-bit char (0 to 65535) and eight
     * otherwise, so 300 gives 012c and -1 gives ffffffff.
     */
    public static String toHexAuto(int i) {
        if ((char) i == i) {
            return HexUtils.hex4(i);
        }
        return HexUtils.hex8(i);
    }

    /**
     * Sixteen digits, so the sign bits of a negative long show as leading f digits.
     */
    public static String hex16(long j) {
        char[] chars = new char[16];

        for (int i = 0; i < 16; ++i) {
            chars[15 - i] = Character.forDigit((int) j & 15, 16);
            j >>= 4;
        }

        return new String(chars);
    }
}
