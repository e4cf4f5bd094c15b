/*
 * Builds an activity intent whose data URI is a decoded prefix followed by this app's package
 * name, starts it, and reports through the listener whether the start went through.
 */
package app.strings;

import strings.StringDecoder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用设置打开启动器
 */
public final class AppSettingsLauncher {

    /**
     * 打开应用设置页面
     * @param context 上下文
     * @param callback 回调
     */
    public final void openAppSettings(Context context, OpenResultListener callback) {
        // A null context returns at once, without calling the listener.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.addCategory(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            intent.setData(Uri.parse(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + context.getPackageName()));
            // NEW_TASK lets a non-Activity context start it; NO_HISTORY and EXCLUDE_FROM_RECENTS
            // keep the opened screen off the back stack and out of recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
            callback.onResult(true);
        } catch (Exception e) {
            // Any exception while building or starting the intent is reported as false.
            callback.onResult(false);
        }
    }

    /**
     * 打开应用设置的回调接口
     */
    public interface OpenResultListener { void onResult(boolean opened); }
}
