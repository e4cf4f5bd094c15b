/*
 * Holds two int resource IDs, each fixed once in a static initializer.
 */
package app.crash3;

public final class DialogIds {

    public static final int titleRes;

    static {
        titleRes = 2131296492;
        messageRes = 2131296491;
    }

    public static final int messageRes;
}
