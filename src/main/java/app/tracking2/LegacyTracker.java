/*
 * A marker interface with no methods, so implementers need to supply nothing.
 */
package app.tracking2;

public interface LegacyTracker {
}
