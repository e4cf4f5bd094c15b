// Stand-in for the vendor SDK's inter-app call error (com.mob.apc.APCException), with an error code.
package com.mob.apc;

public class APCException extends Exception {
    private int code;

    public APCException(String message) {
        super(message);
    }

    public APCException(Throwable cause) {
        super(cause);
        if (cause instanceof APCException) {
            code = ((APCException) cause).code;
        }
    }

    public APCException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
