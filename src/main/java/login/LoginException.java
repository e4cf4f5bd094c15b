/*
 * A checked exception for login failures that carries a numeric code beside its message.
 */
package login;

public class LoginException extends Exception {
    public final int code;

    public LoginException(int code, String message) {
        super(message);
        this.code = code;
    }
}
