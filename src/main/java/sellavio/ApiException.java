/*
 * Checked exception that carries a numeric code along with the message, later passed to onFailure.
 */
package sellavio;

public class ApiException extends Exception {
    public int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
