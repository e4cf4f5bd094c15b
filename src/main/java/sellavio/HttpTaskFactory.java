/*
 * Creates a new HttpTask for the given context, each one with its own OkHttpClient.
 */
package sellavio;

import android.content.Context;

import api.NetTask;

public class HttpTaskFactory {
    public static <T> NetTask create(Context context) {
        return new HttpTask(context);
    }
}
