package core;

/** kotlin.TypeCastException under another name. */
public class IllegalInputException extends kotlin.TypeCastException {
    public IllegalInputException(String message) {
        super(message);
    }
}
