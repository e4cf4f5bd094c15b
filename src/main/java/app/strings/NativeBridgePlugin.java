/*
 * Bridges Flutter method-channel calls to Android features: sharing files to other apps, saving
 * images, pinning shortcuts and home-screen widgets, refreshing widgets, opening an in-app web
 * page, copying a signed key into WebView cookies, WeChat checks and login, and returning signing
 * values. onAttachedToEngine stores the application context and makes this instance the handler of
 * a named MethodChannel. onMethodCall then routes each call by its method name to helper classes,
 * and onDetachedFromEngine removes the handler again. Features that need an activity read the
 * activity field, which the ActivityAware callbacks set and clear. WeChat login replies later
 * through the nested DownloadCallback, which holds the pending Result.
 */
package app.strings;

import strings.StringDecoder;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renrinia.destinycn.R;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import plugin.activity.ActivityAware;
import plugin.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import messaging.MethodChannel;

import app.analytics2.AppFacade;
import app.shortcut.ShortcutPinner;

import g2asato.AccountHelper;

import callback.ResultCallback;

import gist.WeChatLogin;

import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import zalvator.ItemRecord;

import defPackage.H5WebActivity;

public final class NativeBridgePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Name of the private SharedPreferences file that the store-then-pin branch writes to; it is
     * decoded once, when the class loads.
     */
    public static final String prefsName = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Companion singleton; it carries no state or behaviour of its own.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Application context captured in onAttachedToEngine; it is null before that, so several
     * branches check it or only build toasts when it is non-null.
     */
    public Context context;
    /**
     * Channel created on engine attach and set back to null on detach, so a detached plugin keeps
     * no reference to the engine's messenger.
     */
    public MethodChannel channel;
    /**
     * Hosting activity while one is attached, otherwise null; WeChat login needs it, and the
     * web-page branch prefers it over the application context.
     */
    public Activity activity;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding p) {
        // Keeps the application context rather than an activity, so the stored context is not tied
        // to one activity instance.
        this.context = p.getApplicationContext();
        // The channel name is decoded at runtime, and the Dart side must open a channel with the
        // same name for its calls to arrive here.
        MethodChannel methodChannel = new MethodChannel(p.getBinaryMessenger(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.channel = methodChannel;
        // From this point every call on the channel is delivered to onMethodCall on the platform
        // thread.
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding b) {
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            // Clearing the handler stops further Dart calls from reaching this instance once the
            // engine lets the plugin go.
            methodChannel.setMethodCallHandler(null);
        }
        this.channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // A null method name skips the switch entirely and ends in notImplemented.
        String method = call.method;
        if (method != null) {
            // Dispatch first matches the name's hashCode and then confirms it with equals, which
            // guards against hash collisions; a confirmed branch returns, while a hash hit with a
            // different string breaks out and falls through to notImplemented.
            switch (method.hashCode()) {
                // Share branch: the whole call argument is cast to a String and handed to
                // ShareHelper; any Throwable, including a failed cast, shows the app_not_installed
                // toast instead. The other share branches below follow the same pattern with a
                // different ShareHelper target.
                case -1788168267:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            ShareHelper.shareFileToSecondApp(this.context, (String) call.arguments());
                        } catch (Throwable e) {
                            Context ctx = this.context;
                            Toast.makeText(ctx, ctx != null ? ctx.getString(R.string.app_not_installed) : null, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    break;
                case -1787995415:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            ShareHelper.shareFileToFirstApp(this.context, (String) call.arguments());
                        } catch (Throwable e) {
                            Context ctx = this.context;
                            Toast.makeText(ctx, ctx != null ? ctx.getString(R.string.app_not_installed) : null, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    break;
                case -1581696496:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // Only the first key's presence is checked; the selector picks one of two
                        // fixed extra pairs to send to the target component, and any other
                        // selector value sends nothing.
                        if (call.hasArgument(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            String selector = (String) call.argument(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            String target = (String) call.argument(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (Intrinsics.areEqual(selector, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                ShareHelper.sendExtraToComponent(this.context, target, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            } else if (Intrinsics.areEqual(selector, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                ShareHelper.sendExtraToComponent(this.context, target, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                        return;
                    }
                    break;
                case -1512668307:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        if (call.hasArgument(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            String text = (String) call.argument(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // A missing or empty text is answered with an empty string without
                            // calling the encoder.
                            if (text == null || text.length() == 0) {
                                result.success("");
                                return;
                            } else {
                                try {
                                    result.success(ConnectionManager.encodeUrl(text));
                                } catch (java.io.UnsupportedEncodingException e) {
                                    // An encoding failure is rethrown unchecked, so it leaves
                                    // onMethodCall as an exception instead of being answered on
                                    // the channel.
                                    throw new RuntimeException(e);
                                }
                                return;
                            }
                        }
                        return;
                    }
                    break;
                case -1439224745:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            if (call.hasArgument(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                String url = (String) call.argument(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                String title = (String) call.argument(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // Uses the attached activity when there is one, and otherwise
                                // starts the page from the application object returned by
                                // AppFacade.
                                Activity currentActivity = this.activity;
                                if (currentActivity != null) {
                                    H5WebActivity.Companion companion = H5WebActivity.Companion;
                                    companion.start(currentActivity, url, title);
                                } else {
                                    H5WebActivity.Companion.start(AppFacade.getApplication(), url, title);
                                }
                                // The reply is true once start returns; any Throwable thrown while
                                // starting is caught below and answered with false.
                                result.success(true);
                            }
                        } catch (Throwable e) {
                            result.success(false);
                        }
                        return;
                    }
                    break;
                case -1411091771:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // Replies with a fixed decoded string and reads no arguments.
                        result.success(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    break;
                case -1316810777:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            // With no context nothing is attempted, since the shortcut needs it.
                            if (this.context != null) {
                                // Both arguments must be present; otherwise an error reply is sent
                                // with a decoded code and message and an IllegalArgumentException
                                // as details.
                                if (call.hasArgument(StringDecoder.decode(new byte[]{}, new byte[]{})) && call.hasArgument(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    String label = (String) call.argument(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    String target = (String) call.argument(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    ShortcutPinner shortcutPinner = ShortcutPinner.instance;
                                    Context ctx = this.context;
                                    String shortcutId = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    // A null label falls back to the app_name string resource, so
                                    // the shortcut always gets some label.
                                    if (label == null) {
                                        Context appContext = this.context;
                                        label = appContext.getString(R.string.app_name);
                                    }
                                    // The 32 mask is Kotlin's default-argument bit for the sixth
                                    // parameter, so the null in that position is replaced by its
                                    // default; the helper's return value is sent back as the
                                    // reply.
                                    result.success(ShortcutPinner.createPinShortcut$default(shortcutPinner, ctx, shortcutId, R.mipmap.ic_shortcut_logo, label, target, null, 32, null));
                                } else {
                                    result.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new IllegalArgumentException());
                                }
                            }
                        } catch (Throwable e) {
                            // failures are ignored
                        }
                        return;
                    }
                    break;
                case -836303763:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            // The widget type comes from a named argument; a missing key, a null
                            // value or an unknown type does nothing, and every exception is
                            // swallowed.
                            if (call.hasArgument(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                String widgetType = (String) call.argument(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                if (widgetType != null) {
                                    // Three known types refresh the today widgets, the fortune
                                    // widgets or all widgets, each through WidgetHelper with the
                                    // stored context.
                                    switch (widgetType.hashCode()) {
                                        case -1692797629:
                                            if (widgetType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                WidgetHelper.instance.updateTodayWidgets(this.context);
                                                break;
                                            }
                                            break;
                                        case -674445628:
                                            if (widgetType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                WidgetHelper.instance.updateFortuneWidgets(this.context);
                                                break;
                                            }
                                            break;
                                        case 110117815:
                                            if (widgetType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                WidgetHelper.instance.updateAllWidgets(this.context);
                                                break;
                                            }
                                            break;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // failures are ignored
                        }
                        return;
                    }
                    break;
                case -778639447:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            ShareHelper.shareFileToThirdApp(this.context, (String) call.arguments());
                        } catch (Throwable e) {
                            Context ctx = this.context;
                            Toast.makeText(ctx, ctx != null ? ctx.getString(R.string.app_not_installed) : null, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    break;
                case -743759232:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            ShareHelper.shareFileToMediaTarget(this.context, (String) call.arguments());
                        } catch (Throwable e) {
                            Context ctx = this.context;
                            Toast.makeText(ctx, ctx != null ? ctx.getString(R.string.app_not_installed) : null, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    break;
                case -555505459:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            // The raw call argument is the value to store.
                            String value = (String) call.arguments();
                            Context ctx = this.context;
                            SharedPreferences sharedPreferences;
                            // The editor is null when there is no context, so both the put and the
                            // commit are skipped, but the pin request below still runs.
                            SharedPreferences.Editor editor = (ctx == null || (sharedPreferences = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE)) == null) ? null : sharedPreferences.edit();
                            if (editor != null) {
                                editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
                            }
                            if (editor != null) {
                                // commit writes synchronously, so the stored value is on disk
                                // before requestPinWidget is called.
                                editor.commit();
                            }
                            // Requests a pin with kind 1, the same kind the pin-by-type branch
                            // uses for the second widget type.
                            WidgetHelper.instance.requestPinWidget(this.context, 1);
                        } catch (Throwable e) {
                            // failures are ignored
                        }
                        return;
                    }
                    break;
                case -287455377:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            ShareHelper.shareFileToFourthApp(this.context, (String) call.arguments());
                        } catch (Throwable e) {
                            Context ctx = this.context;
                            Toast.makeText(ctx, ctx != null ? ctx.getString(R.string.app_not_installed) : null, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    break;
                case -166170746:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            ShareHelper.shareFileViaChooser(this.context, (String) call.arguments());
                        } catch (Throwable e) {
                            Context ctx = this.context;
                            Toast.makeText(ctx, ctx != null ? ctx.getString(R.string.app_not_installed) : null, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    break;
                case 126640486:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // The argument is the page URL, and the same variable is later reused as
                        // the cookie domain.
                        String cookieUrl = (String) call.arguments();
                        try {
                            // Sets up the legacy CookieSyncManager with the context before the
                            // CookieManager singleton is used.
                            CookieSyncManager.createInstance(this.context);
                            CookieManager cookieManager = CookieManager.getInstance();
                            String authority = Uri.parse(cookieUrl).getAuthority();
                            // The authority is split into host parts with the library split call,
                            // with no ignore-case flag and no limit.
                            String[] hostParts = (String[]) StringsKt.split(authority, new String[]{}, false, 0).toArray(new String[0]);
                            // keep only the last two labels of the host
                            if (hostParts.length > 2) {
                                // Example: parts "m", "shop" and "site" give "shop.site". With two
                                // or fewer parts cookieUrl stays the full original URL, not just
                                // the authority.
                                cookieUrl = hostParts[hostParts.length - 2] + "." + hostParts[hostParts.length - 1];
                            }
                            // A null signed key becomes an empty string, so the split below always
                            // has input to work on.
                            String signedKey = AccountHelper.getSignedKey(this.context, "");
                            if (signedKey == null) {
                                signedKey = "";
                            }
                            Iterator<String> it = StringsKt.split(signedKey, new String[]{}, false, 0).iterator();
                            while (it.hasNext()) {
                                // Each piece of the signed key is set as a separate cookie string
                                // on the chosen domain or URL.
                                cookieManager.setCookie(cookieUrl, it.next());
                            }
                            result.success(true);
                        } catch (Throwable e) {
                            // Any failure while parsing or setting cookies is answered with false
                            // instead of an error.
                            result.success(false);
                        }
                        return;
                    }
                    break;
                case 597103511:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // Builds a WeChat API object from the application and a decoded string,
                        // and replies with whether the WeChat app is installed on the device.
                        result.success(WXAPIFactory.createWXAPI(AppFacade.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{})).isWXAppInstalled());
                        return;
                    }
                    break;
                case 598509334:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // Replies with the value DeviceInfo.signQuery returns.
                        result.success(DeviceInfo.instance.signQuery());
                        return;
                    }
                    break;
                case 684396787:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // Replies with the value DeviceInfo.buildSignature returns.
                        result.success(DeviceInfo.instance.buildSignature());
                        return;
                    }
                    break;
                case 978013924:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            String image = (String) call.arguments();
                            // The 4 mask selects the default for the third parameter, so the null
                            // passed there is replaced; the boolean return chooses between the
                            // success and the failure toast.
                            if (ShareHelper.insertImageToGalleryWithDefault(this.context, image, null, 4, null)) {
                                Context ctx = this.context;
                                Toast.makeText(ctx, ctx != null ? ctx.getString(R.string.download_success) : null, Toast.LENGTH_SHORT).show();
                            } else {
                                Context ctx = this.context;
                                Toast.makeText(ctx, ctx != null ? ctx.getString(R.string.download_fail) : null, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Throwable e) {
                            Context ctx = this.context;
                            // Exceptions while saving also show the failure toast; this branch
                            // never replies on the channel.
                            Toast.makeText(ctx, ctx != null ? ctx.getString(R.string.download_fail) : null, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    break;
                case 1393459076:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        Context ctx = this.context;
                        // Without a context the call returns early without any reply.
                        if (ctx == null) {
                            return;
                        }
                        String signedKey = AccountHelper.getSignedKey(ctx, "");
                        // A null key is sent back as an empty string, so the Dart side always
                        // receives a String.
                        result.success(signedKey != null ? signedKey : "");
                        return;
                    }
                    break;
                case 1465888804:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            if (call.hasArgument(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                // Uses the same three type hashes as the widget-update branch and
                                // maps them to pin kinds 2, 1 and 3; unknown types and exceptions
                                // are ignored.
                                String widgetType = (String) call.argument(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                if (widgetType != null) {
                                    switch (widgetType.hashCode()) {
                                        case -1692797629:
                                            if (widgetType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                WidgetHelper.instance.requestPinWidget(this.context, 2);
                                                break;
                                            }
                                            break;
                                        case -674445628:
                                            if (widgetType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                WidgetHelper.instance.requestPinWidget(this.context, 1);
                                                break;
                                            }
                                            break;
                                        case 110117815:
                                            if (widgetType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                WidgetHelper.instance.requestPinWidget(this.context, 3);
                                                break;
                                            }
                                            break;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // failures are ignored
                        }
                        return;
                    }
                    break;
                case 1498760155:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        String message = (String) call.arguments();
                        // Shows the argument as a long toast and then replies with a fixed decoded
                        // string.
                        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
                        result.success(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    break;
                case 1657282691:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        Activity currentActivity = this.activity;
                        // Login needs an attached activity; without one the branch returns without
                        // starting anything.
                        if (currentActivity != null) {
                            WeChatLogin weChatLogin = new WeChatLogin(currentActivity);
                            // The pending Result moves into the callback, which answers it later
                            // when login succeeds or fails.
                            weChatLogin.startLoginWithCallback(new DownloadCallback(weChatLogin, result));
                            return;
                        }
                        return;
                    }
                    break;
                case 2056864585:
                    if (method.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // Always replies false, whatever arguments are passed.
                        result.success(false);
                        return;
                    }
                    break;
            }
        }
        // Reached for null names, unknown names and hash hits whose strings do not match.
        result.notImplemented();
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Stores the activity so that later calls can start screens from it or use it for WeChat
        // login.
        this.activity = binding.getActivity();
    }

    /**
     * Leaves activity unchanged, so the reference set by onAttachedToActivity is kept across
     * configuration changes.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    /**
     * Does not update activity from the new binding.
     */
    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
        // Clearing the field makes activity-dependent branches fall back to the application or
        // skip their work.
        this.activity = null;
    }

    /**
     * Holds no fields or methods; its only job is to be the static Companion instance.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Delegates to the no-argument constructor; the marker parameter is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Links one WeChat login attempt to one pending channel Result, turning the outcome into a
     * boolean reply.
     */
    public static final class DownloadCallback implements ResultCallback<ItemRecord> {
        /**
         * Kept so that onFinish can unregister the same login instance that started the flow.
         */
        public final WeChatLogin wechatLogin;
        public final MethodChannel.Result result;

        public DownloadCallback(WeChatLogin weChatLogin, MethodChannel.Result result) {
            this.wechatLogin = weChatLogin;
            this.result = result;
        }

        @Override // callback.ResultCallback
        public void onStart() {
        }

        @Override // callback.ResultCallback
        public void onFinish() {
            // Passes a decoded message to Tags.noop, then unregisters the login object.
            Tags.noop(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.wechatLogin.unregister();
        }

        @Override // callback.ResultCallback
        public void onSuccess(ItemRecord response) {
            Tags.noop(StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
            // Any successful response is reported to Dart as true; the response itself is only
            // included in the Tags.noop message.
            this.result.success(true);
        }

        @Override // callback.ResultCallback
        public void onFailure(int code, String msg) {
            Tags.noop(StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            // Every failure is reported as false; the code and the message go only into the
            // Tags.noop string.
            this.result.success(false);
        }
    }
}
