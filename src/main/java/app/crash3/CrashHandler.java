package app.crash3;

/** The name under which the app's crash plugins extend {@link CrashPlugin}. */
public abstract class CrashHandler extends CrashPlugin {
}
