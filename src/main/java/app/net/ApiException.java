/*
 * Carries a numeric code and a message for a failed call; the code stays 0 unless the two-argument
 * constructor sets it, and both accessors read the public fields directly.
 */
package app.net;

import app.checks.Checks;

import strings.StringDecoder;

public final class ApiException extends Exception {

    public int code;

    public String message;

    /**
     * Calls super() with no message, so Throwable's own message stays null and the text is only
     * reachable through the message field.
     */
    public ApiException(final String message) {
        super();

        Checks.checkParameterNotNull(message, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.message = message;
    }

    public ApiException(final int code, final String message) {
        this(message);

        Checks.checkParameterNotNull(message, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
