// Stands in for Firebase App Indexing's exception for status code 17513 (not served).
package errors;

public final class Status17513Exception extends IndexingException {
    public Status17513Exception(String message) {
        super(message);
    }
}
