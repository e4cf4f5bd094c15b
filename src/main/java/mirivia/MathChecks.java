/*
 * Argument checks that throw on bad input: one rejects values not above zero, naming the role and
 * value, the other rejects rounding needed under UNNECESSARY mode.
 */
package mirivia;

/** The argument checks of IntMath. */
final class MathChecks {
    private MathChecks() {
    }

    static void checkPositive(String role, int x) {
        if (x <= 0) {
            // E.g. checkPositive("n", 0) throws "n (0) must be > 0".
            throw new IllegalArgumentException(role + " (" + x + ") must be > 0");
        }
    }

    static void checkRoundingUnnecessary(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }
}
