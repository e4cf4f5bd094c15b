/*
 * Narrower AppException subtype that, like its parent, carries only a message.
 */
package app.error;

public class ResourceException extends AppException {
    public ResourceException(String message) {
        super(message);
    }
}
