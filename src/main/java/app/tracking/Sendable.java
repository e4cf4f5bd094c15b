/*
 * A one-method contract for an object that dispatches itself, as TrackedEvent does.
 */
package app.tracking;

public interface Sendable
{
    void send();
}
