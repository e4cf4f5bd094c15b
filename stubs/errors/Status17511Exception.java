// Stands in for Firebase App Indexing's exception for status code 17511 (not served).
package errors;

public final class Status17511Exception extends IndexingException {
    public Status17511Exception(String message) {
        super(message);
    }
}
