/*
 * Throwable that carries a code, a message and details in public mutable fields; getMessage
 * returns the field rather than Throwable's own message.
 */
package base64plugin;

public final class CodedException extends Throwable {

    public String code;
    public String message;
    public Object details;

    @Override
    public String getMessage() {
        return message;
    }

    public final Object getDetails() {
        return details;
    }

    public final String getCode() {
        return code;
    }
}
