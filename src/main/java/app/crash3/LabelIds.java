/*
 * Holds one int resource ID, set once in a static initializer.
 */
package app.crash3;

public final class LabelIds {

    public static final int labelRes;

    static {
        labelRes = 2131492968;
    }
}
