// Stands in for Firebase App Indexing's exception for status code 17514 (not served).
package errors;

public final class Status17514Exception extends IndexingException {
    public Status17514Exception(String message) {
        super(message);
    }
}
