package registry;

/** Thrown when no service is registered under the requested type. */
public final class MissingServiceException extends RuntimeException {
    public MissingServiceException(String name) {
        super(name);
    }
}
