/*
 * Callback that receives an integer result code together with a Bundle of result data.
 */
package app.login2;

import android.os.Bundle;

public interface ResultListener {
    void onResult(int code, Bundle result);
}
