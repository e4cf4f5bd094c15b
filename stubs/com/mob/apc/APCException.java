// Stand-in for the vendor SDK's inter-app call error (com.mob.apc.APCException); no caller reads its code.
package com.mob.apc;

public class APCException extends Exception {
    public APCException(String message) {
        super(message);
    }

    public APCException(Throwable cause) {
        super(cause);
    }

    public APCException(int code, String message) {
        super(message);
    }
}
