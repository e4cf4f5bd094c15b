/*
 * Callback contract for reacting to a detected ANR and for deciding which thread and throwable
 * pairs get handled.
 */
package app.crash3;

public interface AnrListener {
    void onAnrDetected();

    boolean shouldHandle(Thread thread, Throwable throwable);
}
