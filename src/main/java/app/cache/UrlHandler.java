/*
 * Intercepts URLs a WebView is about to load and, when one matches a known pattern, hands its
 * payload to another installed app instead of loading it. shouldOverrideUrl tries the handlers in
 * a fixed order, and the first that returns true wins; it then stops the WebView's load. Most
 * handlers go through handleParamUrl: it requires the target package to be installed and the URL
 * to contain a tag, then pulls one query value and sends it with sendShareIntent. handleCustomUrl
 * cuts its payload from a fixed offset, and handleIntentUrl forwards to ShareTextLauncher.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import strings.StringDecoder;
import app.util2.AppEnabledChecker;
import app.melmetor.ShareTextLauncher;

public class UrlHandler {

    /**
     * One fixed tag, prefix and package triple is passed to handleParamUrl.
     */
    public static boolean handleMapUrl(Context context, String url) {
        return handleParamUrl(context, url, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * There is no installed-app check here. The decoded prefix is stripped and the rest is
     * URL-decoded with the decoded charset name; an unsupported charset gives false.
     */
    public static boolean handleIntentUrl(Context context, String url) {
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String extraUrl = url.substring(StringDecoder.decode(new byte[]{}, new byte[]{}).length());

            try {
                ShareTextLauncher.launchShare(context, URLDecoder.decode(extraUrl, StringDecoder.decode(new byte[]{}, new byte[]{})));
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Tries three tag, prefix and package triples in order. Because || stops at the first true, a
     * URL that fits more than one triple goes only to the first matching app.
     */
    public static boolean handleAppUrl(Context context, String url) {
        return handleParamUrl(context, url, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) ||
                handleParamUrl(context, url, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) ||
                handleParamUrl(context, url, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean shouldOverrideUrl(Context context, WebView view, String url) {
        boolean override = false;
        // The order matters: a URL matching several handlers triggers only the first one listed.
        if (handleAppUrl(context, url) || handleCustomUrl(context, url) || handleMapUrl(context, url) || handleLinkUrl(context, url) || handleIntentUrl(context, url)) {
            override = true;
        }

        // A null view is accepted; the decision is still returned so the caller can block the load
        // itself.
        if (override && view != null) {
            view.stopLoading();
        }
        return override;
    }

    public static boolean handleLinkUrl(Context context, String url) {
        return handleParamUrl(context, url, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * With a uri, the intent gets one decoded type and the uri as an extra; without one it gets
     * another type. Subject and text are added only when non-empty. With a uri, the text also goes
     * under two more keys. NEW_TASK is always set because the context may not be an activity. A
     * failed start is swallowed and nothing is returned, so callers report success either way.
     */
    public static void sendShareIntent(Context context, String text, String subject, Uri uri, String pkg) {

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (uri != null) {
            intent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
        } else {
            intent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        intent.setPackage(pkg);
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), subject);
        }

        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
            if (uri != null) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
            }
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("LongLogTag")
    public static boolean handleParamUrl(Context context, String url, String tag, String prefix, String pkg) {
        if (!isAppAvailable(context, pkg)) {
            return false;
        }
        try {
            if (!url.contains(tag)) {
                return false;
            }
            // Exactly two parts are required. Java's split drops trailing empty strings, so a URL
            // ending in the separator gives one part and is refused, and a separator used twice
            // gives three parts and is also refused.
            String[] parts = url.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (parts == null || parts.length != 2) {
                return false;
            }

            // Empty entries are skipped, and entries not starting with the prefix are ignored.
            String[] params = parts[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}));

            String mapTag = prefix;
            for (int j = 0; j < params.length; j++) {
                if (!TextUtils.isEmpty(params[j])) {
                    if (!params[j].startsWith(mapTag)) {
                        continue;
                    }
                    // The value starts at index 2 whatever the prefix length; for example, a
                    // five-character entry yields its last three characters.
                    String mapData = params[j].substring(2);
                    try {
                        // If decoding fails, the raw undecoded value is shared instead.
                        mapData = URLDecoder.decode(mapData, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } catch (Exception e) {
                    }
                    // Only the first matching entry is shared, with an empty subject and no uri.
                    sendShareIntent(context, mapData, "", null, pkg);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks only that the package is installed, not whether it is enabled, unlike
     * launchUrlWithFallback.
     */
    public static boolean isAppAvailable(Context context, String pkg) {
        return AppEnabledChecker.isPackageInstalled(context, pkg);
    }

    @SuppressLint("LongLogTag")
    public static boolean handleCustomUrl(Context context, String url) {
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String pkg = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (!isAppAvailable(context, pkg)) {
                return false;
            }
            try {
                String mapData = url.substring(21);
                mapData = URLDecoder.decode(mapData, StringDecoder.decode(new byte[]{}, new byte[]{}));
                sendShareIntent(context, mapData, "", null, pkg);
                return true;
            } catch (Exception e) {
            }
            return false;
        }
        return false;
    }

}
