/*
 * Holds one process-wide, mutable run mode that starts as ONLINE and that the predicate methods
 * read on each call.
 */
package app.bridge2;

public class Environment2 {

    public static Mode mode = Mode.ONLINE;

    public static boolean isPreSandbox() {
        return mode == Mode.PRE_SANDBOX;
    }

    public static boolean isSandbox() {
        return mode == Mode.SANDBOX;
    }

    /**
     * True for both PRE_SANDBOX and SANDBOX, so only ONLINE yields false.
     */
    public static boolean isSandboxLike() {
        return isPreSandbox() || isSandbox();
    }

    public enum Mode {
        ONLINE,
        PRE_SANDBOX,
        SANDBOX,
    }
}
