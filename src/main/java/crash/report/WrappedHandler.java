/*
 * Marker interface that both crash handlers implement; wrapHandler checks for it to avoid wrapping
 * twice.
 */
package crash.report;

public interface WrappedHandler extends Thread.UncaughtExceptionHandler {

}
