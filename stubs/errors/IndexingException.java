// Stands in for Firebase App Indexing's exception (not served), on the served FirebaseException.
package errors;

import com.google.firebase.FirebaseException;

public class IndexingException extends FirebaseException {
    public IndexingException(String message) {
        super(message);
    }
}
