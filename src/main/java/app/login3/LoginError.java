/*
 * Login failure reasons, each pairing a negative numeric code with a fixed message.
 */
package app.login3;

public enum LoginError {
    /**
     * The codes run -1, -2, -3 in declaration order, so a new entry needs its own distinct code.
     */
    LOGIN_ERROR_ACTIVITY_NULL(-1, "activity is null"),
    LOGIN_ERROR_API_IS_NULL(-2, "loginApi is null"),
    LOGIN_ERROR_VERIFY_CODE_IS_NULL(-3, "verifyCode is null");
    
    public final int code;
    public final String message;

    LoginError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }
}
