/*
 * Starts a share intent that carries the given text, or no text extra when it is null or empty;
 * any launch failure is ignored.
 */
package app.melmetor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import strings.StringDecoder;

public class ShareTextLauncher {

    public static void launchShare(Context context, String text) {
        boolean hasText = !TextUtils.isEmpty(text);
        Intent shareIntent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        shareIntent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (hasText) {
            shareIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
        }
        // NEW_TASK is required when the context is not an Activity, such as an application
        // context.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(shareIntent);
        } catch (Exception e) {
        }
    }

}
