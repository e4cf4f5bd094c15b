/*
 * Turns a received push message into a started activity. handleMessage reads an intent URI or a
 * plain data URI from the message's extras map. When it finds one, or on first install,
 * putMessageExtras attaches the message, its id and selected extras, chooses the target package
 * and hands the intent to startIntent, which fires it through a PendingIntent. Without an intent
 * it falls back to resolveLaunchIntent, which uses checkResolvable to confirm a candidate activity
 * belongs to this app, otherwise takes the app's launch intent, and then calls back into the same
 * extras path.
 */
package com.mob.pushsdk.device;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.manager.PushManager;
import com.mob.pushsdk.notification.api.PushConfig;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.prefs.PushPreferences;

import java.util.Map;

import strings.StringDecoder;

public class IntentUtils {


    /**
     * Public entry to putMessageExtras, used as the callback target once resolveLaunchIntent has
     * chosen an intent; a null intent is silently ignored there.
     */
    public static void dispatchIntent(Intent intent, MobPushNotifyMessage message, Map extras, String pkgName) {
        putMessageExtras(intent, message, extras, pkgName);
    }

    /**
     * Does nothing when intent is null, which happens on first install without a usable URI or
     * when no launch intent exists. Extras copying sits in its own try, so a failure there still
     * lets the intent be launched.
     */
    private static void putMessageExtras(Intent intent, MobPushNotifyMessage message, Map<String, String> extras, String pkgName) {
        if (intent != null) {
            try {
                // The message is attached before the inner try, so if this put throws, the outer
                // catch skips the launch entirely.
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
                try {
                    if (ObjectUtils.isNotNull(extras)) {
                        if (extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            String eventJson = extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), eventJson);
                        }
                        if (extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            String event = extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), event);
                        }
                        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), message.getMessageId());
                        if (extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            String buttonId = extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), buttonId);
                        }
                        if (extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            String callback = extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), callback);
                        }
                    }
                    // Stores as a boolean whether the message came on channel 0; this runs even
                    // when extras is null.
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), message.getChannel() == 0);
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logError(t);
                }

                if (message.getChannel() == 0) {
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // Needed because the intent is started from the application context rather than an
                // activity, and Android requires a new task in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (pkgName == null || TextUtils.isEmpty(pkgName.trim())) {//代表走默认启动逻辑,将目标包名设置为应用自己的包名。
                    intent.setPackage(MobSDK.getContext().getPackageName());
                } else {

                    // A package name equal to this decoded value stops dispatch here without
                    // launching anything.
                    if (pkgName.trim().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        return;
                    }
                    // Any other non-blank name is trimmed and set as the target package. A name
                    // equal to this second decoded value leaves the package unset, so Android
                    // resolves the intent across apps.
                    if (!pkgName.trim().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        intent.setPackage(pkgName.trim());
                    }

                }
                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + message.getMessageId());
                startIntent(intent);

            } catch (Throwable t) {
                ErrorLogger.getInstance().logDebug(t);
            }
        }
    }

    /**
     * Asks PackageQuery to resolve the intent with no flags and reports true only if the resolved
     * activity's application package equals pkg. A null result, a missing activityInfo that
     * throws, or an exception from the query itself all report false; with a null callback the
     * outcome is dropped.
     */
    public static void checkResolvable(final String pkg, final Intent intent, final MobPushCallback<Boolean> callback) {
        try {
            PackageQuery.getInstance().resolveActivity(intent, 0, new MobPushCallback<ResolveInfo>() {
                public void onResolved(ResolveInfo resolveInfo) {
                    try {
                        if (ObjectUtils.isNotNull(resolveInfo) && pkg.equals(resolveInfo.activityInfo.applicationInfo.packageName)) {
                            if (ObjectUtils.isNotNull(callback)) {
                                callback.onCallback(true);
                            }
                            return;
                        }
                    } catch (Throwable t) {
                        ErrorLogger.getInstance().logDebug(t);
                    }

                    if (ObjectUtils.isNotNull(callback)) {
                        callback.onCallback(false);
                    }
                }

                @Override
                public void onCallback(ResolveInfo resolveInfo) {
                    onResolved(resolveInfo);
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + e, new Object[0]);
            if (ObjectUtils.isNotNull(callback)) {
                callback.onCallback(false);
            }
        }


    }

    /**
     * Sends the intent as a PendingIntent built with a request code from PushConfig.nextId and
     * FLAG_UPDATE_CURRENT. That flag replaces the extras of any existing matching PendingIntent
     * with this intent's. Only CanceledException falls back to a direct startActivity; any other
     * throwable propagates to the caller, which for putMessageExtras is its outer catch.
     */
    public static void startIntent(Intent intent) {
        try {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + intent.toUri(1), new Object[0]);
            PendingIntentCompat.getActivity(MobSDK.getContext(), PushConfig.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + e, new Object[0]);
            try {
                MobSDK.getContext().startActivity(intent);
            } catch (Throwable t) {
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + t, new Object[0]);
            }
        }
    }


    /**
     * Returns the class name of this app's launch activity from PackageManager, or an empty string
     * when the app has no launch intent or that intent has no explicit component.
     */
    public static String getLauncherClassName() {
        Context context = MobSDK.getContext();
        String pkgName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        Intent launchPoint = packageManager.getLaunchIntentForPackage(pkgName);
        if (launchPoint == null) {
            return "";
        }
        ComponentName componentName = launchPoint.getComponent();

        return componentName != null ? componentName.getClassName() : "";
    }

    public static void handleMessage(final MobPushNotifyMessage message) {
        if (ObjectUtils.isNull(message)) {
            return;
        }
        String packageName = null;
        try {
            Intent intent = null;
            Map<String, String> extras = message.getExtrasMap();
            if (ObjectUtils.isNotNull(extras)) {
                packageName = extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName);
                if (extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, so the extra is read as an intent:
                        // URI. The selector is cleared and every URI-grant flag stripped, so a
                        // pushed URI cannot carry a selector or pass this app's URI permissions to
                        // whatever it opens; a parse error is logged and leaves intent null.
                        intent = Intent.parseUri(extras.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 1);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    } catch (Throwable t) {
                        ErrorLogger.getInstance().logError(t);
                    }
                }
                // Used only when no intent URI was parsed: a non-empty data URI becomes an intent
                // with a decoded action and that URI as its data.
                if (ObjectUtils.isNull(intent) && extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String uri = extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(uri)) {
                        intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        intent.setData(Uri.parse(uri));
                    }
                }
            }
            // On first install the message goes to putMessageExtras even when intent is null, in
            // which case nothing is launched. Otherwise a missing intent triggers the
            // launch-intent fallback, whose callback carries the same extras and package name.
            if (PushPreferences.isFirstInstall() || (intent != null)) {
                putMessageExtras(intent, message, extras, packageName);
            } else {
                // No intent in the message: fall back to the app's own launch intent
                final String pkg = packageName;
                resolveLaunchIntent(new MobPushCallback<Intent>() {
                    public void onIntent(Intent intent) {
                        dispatchIntent(intent, message, extras, pkg);
                    }

                    @Override
                    public void onCallback(Intent intent) {
                        onIntent(intent);
                    }
                });
                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

        } catch (Throwable t) {
            ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}) + t, new Object[0]);
        }
    }

    /**
     * Push handling counts as enabled only in the app's main process, as reported by DeviceInfo.
     */
    public static boolean isPushEnabled() {
        return DeviceInfo.getInstance().isInMainProcess();
    }

    /**
     * Builds a candidate intent from this package name plus a decoded suffix and keeps it only if
     * checkResolvable confirms it opens an activity of this app; otherwise it takes
     * PackageManager's launch intent. The chosen intent gets FLAG_ACTIVITY_CLEAR_TOP, and the
     * callback receives null when neither exists.
     */
    private static void resolveLaunchIntent(final MobPushCallback<Intent> callback) {

        final Context context = MobSDK.getContext();
        final String packageName = context.getPackageName();
        final Intent launchIntent = IntentFactory.createIntent(packageName + StringDecoder.decode(new byte[]{}, new byte[]{}));

        // A candidate that cannot be built ends the search with a null result, without trying
        // PackageManager's launch intent.
        if (ObjectUtils.isNull(launchIntent) && ObjectUtils.isNotNull(callback)) {
            callback.onCallback(null);
            return;
        }

        checkResolvable(packageName, launchIntent, new MobPushCallback<Boolean>() {
            public void onResult(Boolean aBoolean) {

                Intent intent = ObjectUtils.isNotNull(aBoolean) && aBoolean ? launchIntent : null;
                if (intent == null) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                }
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                if (ObjectUtils.isNotNull(callback)) {
                    callback.onCallback(intent);
                }
            }

            @Override
            public void onCallback(Boolean aBoolean) {
                onResult(aBoolean);
            }
        });

    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap, using RGB_565 only for fully
     * opaque drawables and ARGB_8888 otherwise. Intrinsic sizes must be positive: drawables
     * without one report -1, and Bitmap.createBitmap throws for non-positive dimensions.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        drawable.setBounds(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                        : Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }
}
