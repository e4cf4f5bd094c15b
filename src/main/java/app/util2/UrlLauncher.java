package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Links that this app itself opens. */
public final class UrlLauncher {
    /** Whether the text is a link with a scheme of its own (not a web, data or script URL). */
    public static boolean isDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")
                && !scheme.equalsIgnoreCase("about") && !scheme.equalsIgnoreCase("data")
                && !scheme.equalsIgnoreCase("javascript");
    }

    /** Opens the link with one of this app's own screens; false when none handles it. The two theme attributes
     *  (colour and shape of the opening screen) are not read here. */
    public static boolean openUrlInApp(Context context, String url, boolean newTask, int colorAttr, int shapeAttr) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
