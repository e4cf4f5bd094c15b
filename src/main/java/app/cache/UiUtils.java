/*
 * Small window helpers: showToast shows a short toast and swallows any error, and setFullScreen
 * sets or clears the fullscreen flag on a window.
 */
package app.cache;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class UiUtils {

    public static void showToast(Context context, CharSequence message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    public static void setFullScreen(Window window, boolean fullScreen) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (!fullScreen) {
            // AND-NOT clears only the fullscreen bit and leaves the other flags as they were;
            // setAttributes then writes the params back.
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(params);
    }
}
