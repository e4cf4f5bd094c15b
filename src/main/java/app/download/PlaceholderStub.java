/*
 * Declares an empty public class with no fields or methods.
 */
package app.download;

public class PlaceholderStub {
}
