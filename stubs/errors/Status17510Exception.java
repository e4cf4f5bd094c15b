// Stands in for Firebase App Indexing's exception for status code 17510 (not served).
package errors;

public final class Status17510Exception extends IndexingException {
    public Status17510Exception(String message) {
        super(message);
    }
}
