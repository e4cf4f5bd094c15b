package mirivia;

import java.math.RoundingMode;

import util.Checks;

/**
 * Arithmetic on values of type {@code int}.
 */

public final class IntMath{
    public static final byte[] EMPTY_BYTES = new byte[]{};
    public static final int[] EMPTY_INTS = new int[]{};
    public static final int[] EMPTY_INTS_2 = new int[]{};
    public static final int[] EMPTY_INTS_3 = new int[]{};
    public static int[] emptyIntTable = new int[]{};
    /**
     * Returns the base-2 logarithm of {@code x}, rounded according to the specified rounding mode.
     */
    public static int log2(int x, RoundingMode mode) {
        MathChecks.checkPositive("", x);
        switch (mode) {
            case UNNECESSARY:
                MathChecks.checkRoundingUnnecessary(isPowerOfTwo(x));
                // fall through
            case DOWN:
            case FLOOR:
                return (Integer.SIZE - 1) - Integer.numberOfLeadingZeros(x);

            case UP:
            case CEILING:
                return Integer.SIZE - Integer.numberOfLeadingZeros(x - 1);

            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                // Since sqrt(2) is irrational, log2(x) - logFloor cannot be exactly 0.5
                int leadingZeros = Integer.numberOfLeadingZeros(x);
                // 0xB504F333 is floor(sqrt(2) * 2^31)
                return (Integer.SIZE - 1) - leadingZeros + isLessThan(0xB504F333 >>> leadingZeros, x);

            default:
                throw new AssertionError();
        }
    }

    /**
     * Returns {@code p / q}, rounded according to the given rounding mode.
     *
     * @throws ArithmeticException if {@code q == 0}
     */
    public static int divide(int p, int q, RoundingMode mode) {
        Checks.checkNotNull(mode);
        if (q == 0) {
            throw new ArithmeticException("/ by zero");

        }
        int div = p / q; // throws if q == 0
        int rem = p - q * div; // equals p % q

        if (rem == 0) {
            return div;
        }

        /*
         * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just have to
         * deal with the cases where rounding towards 0 is wrong, which typically depends on the sign of
         * p / q.
         *
         * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
         */
        int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
        boolean increment;
        switch (mode) {
            case UNNECESSARY:
                MathChecks.checkRoundingUnnecessary(rem == 0);
                // fall through
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_EVEN:
            case HALF_DOWN:
            case HALF_UP:
                int absRem = Math.abs(rem);
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                // subtracting two nonnegative ints can't overflow
                // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
                if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                    increment = (mode == RoundingMode.HALF_UP) | ((mode == RoundingMode.HALF_EVEN) & ((div & 1) != 0));
                } else {
                    increment = cmpRemToHalfDivisor > 0; // closer to the UP value
                }
                break;
            default:
                throw new AssertionError();
        }
        return increment ? div + signum : div;
    }


    /**
     * Returns {@code true} if {@code x} represents a power of two.
     *
     * <p>This differs from {@code Integer.bitCount(x) == 1}, because
     * {@code Integer.bitCount(Integer.MIN_VALUE) == 1}, but {@link Integer#MIN_VALUE} is not a power
     * of two.
     */
    public static boolean isPowerOfTwo(int x) {
        return x > 0 & (x & (x - 1)) == 0;
    }

    /** Returns 1 if {@code x < y} as unsigned integers, and 0 otherwise. */
    public static int isLessThan(int x, int y) {
        return (x - y) >>> (Integer.SIZE - 1);
    }
}
