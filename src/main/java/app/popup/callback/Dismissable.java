/*
 * Declares a single query for objects that report whether they were dismissed.
 */
package app.popup.callback;

public interface Dismissable {
    boolean isDismissed();
}
