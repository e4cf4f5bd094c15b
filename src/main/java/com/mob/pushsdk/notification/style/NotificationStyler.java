/*
 * Builds custom RemoteViews content for push notifications and then hands the builder on to a
 * wrapped sender. send asks for the app name and ApplicationInfo asynchronously, and the response
 * callback runs buildStyle and then forwards to the delegate, so a styling failure still lets the
 * notification go out with the builder as it stands. buildStyle acts only on messages whose style
 * is 4. It picks a renderer through StyleFactory by the message's custom style type and installs
 * the returned view as the custom content. The renderers share a template in BaseStyle.render:
 * fill the title, content and background, then let subclasses add icons, header text or a button
 * in applyExtras.
 */
package com.mob.pushsdk.notification.style;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.BitmapUtils;
import com.mob.pushsdk.device.DateUtils;
import com.mob.pushsdk.device.DeviceInfo;
import com.mob.pushsdk.device.IntentFactory;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.device.PendingIntentCompat;
import com.mob.pushsdk.manager.PushManager;
import com.mob.pushsdk.notification.api.NotificationSender;
import com.mob.pushsdk.notification.api.PushConfig;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ResHelper;

import strings.StringDecoder;

@SuppressWarnings("deprecation")
public class NotificationStyler implements NotificationSender {

    /**
     * Wrapped sender that receives the builder after styling has been attempted; it is called from
     * the response callback in send.
     */
    private NotificationSender delegate;
    /**
     * Renderer chosen by the most recent buildStyle call; it is replaced on every style-4 message,
     * so it is state shared by all calls on this instance.
     */
    private StyleRenderer renderer;

    public NotificationStyler(NotificationSender delegate) {
        this.delegate = delegate;
    }

    /**
     * 定制通知的展示样式
     */
    public interface StyleRenderer {
        /**
         * Returns the view to use as custom content, or null to keep the builder's own layout;
         * buildStyle skips a null result.
         */
        RemoteViews render(String tag, int id, MobPushNotifyMessage msg) throws Throwable;
    }

    @Override
    public void send(final String tag, final int id, final Notification.Builder builder, final Bundle bundle) {
        try {
            DH.DHRequester dhR = DH.requester(MobSDK.getContext());
            DH.DHRequester dhD = dhR.getAppName().getAInfoForPkg(DH.SyncMtd.getPackageName(), 0);
            // All work happens in the callback, so send may return before styling and delivery
            // take place; if setting up the request throws, the error is logged at debug level and
            // nothing is forwarded from here.
            dhD.request(new DH.DHResponder() {

                @Override
                public void onResponse(DH.DHResponse dhR) {
                    String appName = dhR.getAppName();
                    ApplicationInfo appInfo = dhR.getAInfoForPkg(0);
                    try {
                        // Styling errors are caught on their own so that the delegate call below
                        // still runs, delivering an unstyled notification.
                        buildStyle(tag, id, builder, bundle, appName, appInfo);
                    } catch (Throwable t) {
                        ErrorLogger.getInstance().logError(t);
                        PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
                    }
                    try {
                        delegate.send(tag, id, builder, bundle);
                    } catch (Exception e) {
                        ErrorLogger.getInstance().logError(e);
                    }
                }
            });
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
        }
    }

    private void buildStyle(String tag, int id, Notification.Builder builder, Bundle bundle, String name, ApplicationInfo appInfo) throws Throwable {

        // The message is read from the bundle under a fixed key; a missing entry leaves the
        // builder unchanged, and an entry of another type throws ClassCastException, which send
        // logs before forwarding anyway.
        MobPushNotifyMessage msg = (MobPushNotifyMessage) bundle.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (ObjectUtils.isNull(msg)) {
            return;
        }
        // 只有当style为4时，才尝试去自定义notification的Style
        int style = msg.getStyle();
        if (4 != style) {
            return;
        }
        // Example: custom style type 2 yields a new LargeIconStyle, and any type other than 1, 2
        // or 3 yields the shared NullStyle.
        renderer = StyleFactory.createRenderer(msg.getCustomStyleType(), name, appInfo);

        // An identity check against the shared default skips render for unsupported types, so
        // nothing is set on the builder.
        if (StyleFactory.getDefaultRenderer() == renderer) {
            return;
        }
        RemoteViews cv = renderer.render(tag, id, msg);
        if (!ObjectUtils.nonNull(cv)) {
            return;
        }
        // setCustomContentView exists from API 24; older versions use the deprecated setContent,
        // which is why the class suppresses deprecation warnings.
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setCustomContentView(cv);
        } else {
            builder.setContent(cv);
        }
    }

    /**
     * 工厂类，管理定制的消息样式
     */
    public static final class StyleFactory {
        /**
         * Single shared instance; its identity is what buildStyle compares against.
         */
        private static final StyleRenderer defaultRenderer = new NullStyle();

        /**
         * @return 默认的渲染器，使用默认的渲染器设置样式，相当于不设置
         */
        public static StyleRenderer getDefaultRenderer() {
            return defaultRenderer;
        }

        /**
         * Each supported type logs a line and creates a fresh renderer bound to the app name and
         * ApplicationInfo, so per-notification fields such as notifyId belong to one notification
         * only.
         */
        public static StyleRenderer createRenderer(int style, String name, ApplicationInfo appInfo) {
            StyleRenderer rendererCreated;

            switch (style) {
                case 1:
                    PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    rendererCreated = new BasicStyle(name, appInfo);
                    break;
                case 2:
                    PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    rendererCreated = new LargeIconStyle(name, appInfo);
                    break;
                case 3:
                    PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    rendererCreated = new BigPictureStyle(name, appInfo);
                    break;
                default:
                    rendererCreated = defaultRenderer;
                    break;
            }

            return rendererCreated;
        }
    }

    /**
     * 空的定制样式，用于使用默认的样式
     */
    public static final class NullStyle implements StyleRenderer {
        /**
         * The private constructor stops outside code from making a second instance, which keeps
         * the identity check in buildStyle meaningful.
         */
        private NullStyle() {
        }

        @Override
        public RemoteViews render(String tag, int id, MobPushNotifyMessage msg) {
            return null;
        }
    }

    /**
     * 基础描述的渲染器
     */
    public static abstract class BaseStyle implements StyleRenderer {
        /**
         * notify的id
         */
        public int notifyId;
        /**
         * notify的tag
         */
        public String tag;
        /**
         * 应用的名字
         */
        public String title;
        /**
         * 应用信息
         */
        public ApplicationInfo appInfo;

        /**
         * Set from the message in render before fillTexts runs, so BasicStyle.getFontScale can use
         * it as its preference key while setBackground scales the image.
         */
        public int styleType;
        /**
         * title holds the app name passed in, not the message title; BasicStyle writes it into its
         * header text.
         */
        public BaseStyle(String name, ApplicationInfo appInfo) {
            this.title = name;
            this.appInfo = appInfo;
        }

        @Override
        public RemoteViews render(String tag, int id, MobPushNotifyMessage msg) throws Throwable {
            // These fields must be set before the view is built, because
            // BigPictureStyle.applyExtras puts notifyId and tag into the button's click intent.
            notifyId = id;
            this.tag = tag;
            styleType = msg.getCustomStyleType();
            // The layout comes from the subclass's getLayoutId and is resolved in the host app's
            // package; after it is built, texts are filled first and extras added second.
            RemoteViews rv = new RemoteViews(MobSDK.getContext().getPackageName(), getLayoutId());
            fillTexts(rv, msg);
            applyExtras(rv, msg);

            return rv;
        }

        /**
         * The base hook only guards against null; subclasses call it first and then add their own
         * views, so a return here does not stop their code.
         */
        public void applyExtras(RemoteViews rv, MobPushNotifyMessage msg) throws Throwable {
            if (ObjectUtils.isNull(rv)) {
                return;
            }

            if (ObjectUtils.isNull(msg)) {
                return;
            }
        }

        /**
         * 获取渲染器使用的布局
         *
         * @return RemoteView 需要的layoutId
         */
        public abstract int getLayoutId();

        /**
         * For the title and then the content, the text and any color are set when the text is
         * non-empty, otherwise the view is hidden. A bad color such as "#zzz" makes
         * Color.parseColor throw, which is logged as a warning while the text keeps its default
         * color. The background is applied last.
         */
        private void fillTexts(RemoteViews rv, MobPushNotifyMessage msg) throws Throwable {
            if (ObjectUtils.isNull(rv)) {
                return;
            }

            if (ObjectUtils.isNull(msg)) {
                return;
            }

            Context ctx = MobSDK.getContext();
            String title = msg.getTitle();
            if (!TextUtils.isEmpty(title)) {
                rv.setTextViewText(ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), title);
                try {
                    String titleColor = msg.getTitleColor();
                    if (!TextUtils.isEmpty(titleColor)) {
                        int titleViewId = ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        rv.setTextColor(titleViewId, Color.parseColor(titleColor));
                    }
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logWarn(t);
                }

            } else {
                int titleViewId = ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                rv.setViewVisibility(titleViewId, View.GONE);
            }

            if (!TextUtils.isEmpty(msg.getContent())) {
                rv.setTextViewText(ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), msg.getContent());
                try {
                    String contentColor = msg.getTextColor();
                    if (!TextUtils.isEmpty(contentColor)) {
                        int contentViewId = ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        rv.setTextColor(contentViewId, Color.parseColor(contentColor));
                    }
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logWarn(t);
                }
            } else {
                int contentViewId = ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                rv.setViewVisibility(contentViewId, View.GONE);
            }
            setBackground(rv, msg);
        }

        /**
         * Loads the background from the message path, scales it by getFontScale, and shows the
         * scaled copy or, failing that, the source. If loading throws, both bitmaps stay null and
         * the image view is given null.
         */
        public void setBackground(RemoteViews rv, MobPushNotifyMessage msg) {
            if (ObjectUtils.isNull(rv)) {
                return;
            }

            if (ObjectUtils.isNull(msg)) {
                return;
            }
            String bgPath = msg.getBackGroundPath();
            if (TextUtils.isEmpty(bgPath)) {
                return;
            }
            Bitmap srcBitmap = null;
            Bitmap dstBitmap = null;
            try {
                srcBitmap = BitmapHelper.getBitmap(bgPath);
                dstBitmap = BitmapUtils.scale(srcBitmap, getFontScale());
                if (ObjectUtils.nonNull(dstBitmap)) {
                    // The source is recycled only when a scaled copy exists; otherwise the source
                    // is the bitmap that gets shown.
                    srcBitmap.recycle();
                }
            } catch (Throwable t) {
                ErrorLogger.getInstance().logError(t);
            }
            rv.setImageViewBitmap(ResHelper.getResId(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                    ObjectUtils.nonNull(dstBitmap) ? dstBitmap : srcBitmap);
        }

        /**
         * 背景图的缩放比例，默认不缩放
         */
        public float getFontScale() {
            // 1.0 leaves the background unscaled; BasicStyle and BigPictureStyle override this
            // with brand-specific ratios.
            return 1.0f;
        }
    }

    /**
     * 大图渲染器
     */
    public static final class LargeIconStyle extends BasicStyle {
        public LargeIconStyle(String name, ApplicationInfo appInfo) {
            super(name, appInfo);
        }

        /**
         * Runs BasicStyle.applyExtras first (small icon, header, padding), then makes its own icon
         * view visible and fills it from the message image or a fallback icon.
         */
        @Override
        public void applyExtras(RemoteViews rv, MobPushNotifyMessage msg) throws Throwable {
            super.applyExtras(rv, msg);
            int iconId = ResHelper.getResId(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            rv.setViewVisibility(iconId, View.VISIBLE);
            String imagePath = msg.getImagePath();
            if (!TextUtils.isEmpty(imagePath)) {
                // The message image is loaded at full size here, while BasicStyle decodes the
                // small icon to a 20dp square.
                rv.setImageViewBitmap(iconId, BitmapHelper.getBitmap(imagePath));
            } else {
                // 使用默认发送图标
                int iconLevel = 0;
                try {
                    // A stored count below 1 selects the app's icon resource; otherwise the stored
                    // value itself is used as the resource id. If appInfo is null, the resulting
                    // exception is caught, iconLevel stays 0 and the view is hidden.
                    if (PushPreferences.getRetryCount() < 1) {
                        iconLevel = appInfo.icon;
                    } else {
                        iconLevel = PushPreferences.getRetryCount();
                    }
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logDebug(t);
                }

                if (iconLevel > 0) {
                    rv.setImageViewResource(iconId, iconLevel);
                } else {
                    rv.setViewVisibility(iconId, View.GONE);
                }
            }
        }
    }

    /**
     * 大图渲染器
     */
    public static final class BigPictureStyle extends BaseStyle {

        public BigPictureStyle(String name, ApplicationInfo appInfo) {
            super(name, appInfo);
        }

        @Override
        public float getFontScale() {
            // A positive value stored under key 3 wins; key 3 is the custom type that creates this
            // renderer. For the first two brands, fontScale up to 1.0 is multiplied by 1.1 and the
            // result divided by 3.5, so 1.0 gives about 0.314 and 1.3 gives about 0.371. For the
            // third brand, 1.0 gives 1.0/3.2 = 0.3125 and 1.2 gives about 0.343. Other brands get
            // 1.0.
            String brand = DeviceInfo.getInstance().getBrand();

            // 如果调用者设置，优先
            float scale = PushPreferences.getFloatByKey(3);
            if (scale > 0 ) {
                return scale;
            }

            try{
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)
                        || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)) {
                    float fontScale = MobSDK.getContext().getResources().getConfiguration().fontScale;
                    if (fontScale <= 1.0f) {
                        fontScale = 1.1f * fontScale;
                    } else {
                        fontScale = 1.0f * fontScale;
                    }
                    return fontScale / 3.5f;
                }
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)) {
                    float fontScale = MobSDK.getContext().getResources().getConfiguration().fontScale;
                    if (fontScale <= 1.0f) {
                        return fontScale * 1.0f / 3.2f;
                    }
                    return fontScale * 1.0f / 3.5f;
                }
                scale = super.getFontScale();
            }catch(Throwable t){
                // If the lookup throws, the method returns the non-positive preference value read
                // above.
                ErrorLogger.getInstance().logError(t);
            }

            return scale;
        }

        @Override
        public int getLayoutId() {
            return ResHelper.getResId(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void applyExtras(RemoteViews rv, MobPushNotifyMessage msg) throws Throwable {
            // The super call is BaseStyle's null-check hook, whose early return does not end this
            // method, so the checks are repeated here.
            super.applyExtras(rv, msg);
            if (ObjectUtils.isNull(rv)) {
                return;
            }

            if (ObjectUtils.isNull(msg)) {
                return;
            }

            int iconId = ResHelper.getResId(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // With an image path the icon view shows the downloaded image; otherwise the same
            // fallback as the other styles applies: the app icon or the stored value as a resource
            // id, or hide the view when neither is positive.
            if (!TextUtils.isEmpty(msg.getImagePath())) {
                rv.setViewVisibility(iconId, View.VISIBLE);
                rv.setImageViewBitmap(iconId, BitmapHelper.getBitmap(msg.getImagePath()));

            } else {
                // 使用默认发送图标
                int iconLevel = 0;
                try {
                    if (PushPreferences.getRetryCount() < 1) {
                        iconLevel = appInfo.icon;

                    } else {
                        iconLevel = PushPreferences.getRetryCount();
                    }
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logDebug(t);
                }

                if (iconLevel > 0) {
                    rv.setImageViewResource(iconId, iconLevel);
                } else {
                    rv.setViewVisibility(iconId, View.GONE);
                }
            }

            // The button text comes from the message; its font color is optional, and a color that
            // fails to parse is logged as a warning.
            int btnId = ResHelper.getResId(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            rv.setTextViewText(btnId, msg.getButtonText());

            // The click intent is limited to the host package and carries the message, notifyId
            // and tag, so the receiver can tell which notification's button was tapped.
            Intent intent = IntentFactory.createIntent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setPackage(MobSDK.getContext().getPackageName());
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), notifyId);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);

            try {
                String btnFontColor = msg.getButtonFontColor();
                if (!TextUtils.isEmpty(btnFontColor)) {
                    rv.setTextColor(btnId, Color.parseColor(btnFontColor));
                }
            } catch (Throwable t) {
                ErrorLogger.getInstance().logWarn(t);

            }
            // With FLAG_UPDATE_CURRENT, a pending intent that matches an existing one by request
            // code has its extras replaced, so the code from PushConfig.nextId decides whether two
            // button intents stay separate.
            rv.setOnClickPendingIntent(btnId, PendingIntentCompat.create(MobSDK.getContext(), PushConfig.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Renderer for custom type 1 and parent of LargeIconStyle; adds a small icon, an app-name
     * header, a date string and default padding.
     */
    public static class BasicStyle extends BaseStyle {
        @Override
        public int getLayoutId() {
            return ResHelper.getResId(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public BasicStyle(String name, ApplicationInfo appInfo) {
            super(name, appInfo);
        }

        @Override
        public float getFontScale() {
            // The preference key is the message's style type, so type 1 reads key 1 and
            // LargeIconStyle's type 2 reads key 2. For the first two brands, fontScale below 1 is
            // multiplied by 1.1 and otherwise by 0.9, then divided by 3.5: 1.0 gives about 0.257.
            // For the third brand, below 1 it is multiplied by 1.2, then divided by 4: 0.9 gives
            // 0.27 and 1.0 gives 0.25. Exactly 1.0 takes the else branch here, unlike
            // BigPictureStyle.
            String brand = DeviceInfo.getInstance().getBrand();

            // 如果调用者设置，优先
            float scale = PushPreferences.getFloatByKey(this.styleType);
            if (scale > 0 ) {
                return scale;
            }

            try{
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)
                        || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)) {
                    float fontScale = MobSDK.getContext().getResources().getConfiguration().fontScale;
                    if (fontScale < 1) {
                        fontScale = 1.1f * fontScale;
                    } else {
                        fontScale = 0.9f * fontScale;
                    }
                    return fontScale / 3.5f;
                }
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(brand)) {
                    float fontScale = MobSDK.getContext().getResources().getConfiguration().fontScale;
                    if (fontScale < 1) {
                        fontScale = 1.2f * fontScale;
                    } else {
                        fontScale = 1.0f * fontScale;
                    }
                    return fontScale / 4.0f;
                }
                scale = super.getFontScale();
            }catch(Throwable t){
                ErrorLogger.getInstance().logError(t);
            }

            return scale;
        }

        @Override
        public void applyExtras(RemoteViews rv, MobPushNotifyMessage msg) throws Throwable {
            super.applyExtras(rv, msg);
            Context ctx = MobSDK.getContext();
            String iconUrl = msg.getSmallIconPath();
            if (!TextUtils.isEmpty(iconUrl)) {
                // The small icon is decoded to fit a 20dp square, for example 60 by 60 pixels at
                // density 3, to keep the bitmap small.
                int iconwidth = ResHelper.dipToPx(ctx, 20);
                Bitmap bitmap = BitmapHelper.getBitmapByCompressSize(iconUrl, iconwidth, iconwidth);
                rv.setImageViewBitmap(ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), bitmap);
            } else {
                // 使用默认发送图标
                int iconLevel = 0;
                // The fallback uses the app icon when the stored count is below 1, otherwise the
                // stored value as a resource id; a non-positive result hides the small icon view.
                try {
                    if (PushPreferences.getRetryCount() < 1) {
                        iconLevel = appInfo.icon;

                    } else {
                        iconLevel = PushPreferences.getRetryCount();
                    }
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logDebug(t);
                }

                if (iconLevel > 0) {
                    rv.setImageViewResource(ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), iconLevel);
                } else {
                    rv.setViewVisibility(ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), View.GONE);
                }
            }

            // This icon view is hidden for the basic layout; LargeIconStyle runs after this and
            // shows its icon view again.
            int iconId = ResHelper.getResId(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            rv.setViewVisibility(iconId, View.GONE);
            // The header shows the app name given to the constructor and a date string produced by
            // DateUtils.normalizeDate.
            rv.setTextViewText(ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), title);
            rv.setTextViewText(ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), DateUtils.normalizeDate(StringDecoder.decode(new byte[]{}, new byte[]{})));
            try {
                // Padding of 12dp left and right and 8dp top and bottom is set only when the
                // message has no background image; with a background, the layout's own padding is
                // left as it is.
                if (TextUtils.isEmpty(msg.getBackGroundPath())) {
                    rv.setViewPadding(ResHelper.getResId(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})),
                            ResHelper.dipToPx(ctx, 12),
                            ResHelper.dipToPx(ctx, 8),
                            ResHelper.dipToPx(ctx, 12),
                            ResHelper.dipToPx(ctx, 8));
                }
            } catch (Throwable t) {
                ErrorLogger.getInstance().logError(t);
            }
        }
    }
}
