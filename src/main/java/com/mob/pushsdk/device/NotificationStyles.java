/*
 * Helpers for notification appearance and style content. The text colour of the system
 * notification template is found by building a blank notification and inflating its content
 * layout. The colour of the title view is used, or failing that the result of a scan of the whole
 * view tree. isDarkTheme compares that colour with black. loadStyleBitmap downloads a style image
 * when the style content has one of two prefixes, then replaces the content with the local path.
 */
package com.mob.pushsdk.device;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;
import com.mob.tools.utils.BitmapHelper;

import java.util.LinkedList;

import strings.StringDecoder;

public class NotificationStyles
{

    public static boolean isDarkTheme(Context context)
    {
        // Dark means the template text is far from black. White text (255,255,255) is about 441
        // away, past the 180 limit; a failed lookup returns black, so it counts as not dark.
        return !isSimilarColor(Color.BLACK, getTextColor(context));
    }

    public static int getTextColor(Context context)
    {
        try
        {
            Notification.Builder builder;

            // From API 26 Notification.Builder takes a channel id; older levels use the
            // constructor without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                builder = new Notification.Builder(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else
            {
                builder = new Notification.Builder(context);
            }

            Notification notification = builder.build();
            // Any failure here, such as a missing content view, falls to the catch and returns
            // black.
            int resId = notification.contentView.getLayoutId();
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(resId, null, false);

            if (null != viewGroup.findViewById(android.R.id.title))
            {
                int ret = ((TextView) (viewGroup.findViewById(android.R.id.title))).getCurrentTextColor();

                return ret;
            }

            // With no title view, the colour comes from a breadth-first scan of the layout.
            return findTextColor(viewGroup);
        }
        catch (Throwable t)
        {
            ErrorLogger.getInstance().logError(t);
            return Color.BLACK;
        }
    }

    private static boolean isSimilarColor(int base, int color)
    {
        // Alpha is forced to opaque so only the RGB channels are compared.
        base = base | 0xff000000;
        color = color | 0xff000000;

        try
        {
            int baseRed = Color.red(base);
            int baseGreen = Color.green(base);
            int baseBlue = Color.blue(base);

            int colorRed = Color.red(color);
            int colorGreen = Color.green(color);
            int colorBlue = Color.blue(color);

            double distance = Math.sqrt((baseRed - colorRed) * (baseRed - colorRed) + (baseGreen - colorGreen)
                    * (baseGreen - colorGreen) + (baseBlue - colorBlue) * (baseBlue - colorBlue));

            // Euclidean RGB distance below 180 counts as similar. Black against grey (100,100,100)
            // gives about 173, so it is similar.
            return distance < 180.0d;
        }
        catch (Throwable t)
        {
            ErrorLogger.getInstance().logError(t);
        }

        return false;
    }

    /**
     * Walks the tree breadth-first. Child groups are queued, and each non-white TextView colour
     * overwrites the result, so the last non-white text in visit order wins.
     */
    private static int findTextColor(ViewGroup root)
    {
        LinkedList<ViewGroup> queue = new LinkedList<>();
        queue.add(root);

        // Stays 0 when no non-white text exists; isSimilarColor then reads it as opaque black.
        int textColor = 0;

        while (queue.size() > 0)
        {
            ViewGroup current = queue.getFirst();
            for (int i = 0; i < current.getChildCount(); ++i)
            {
                if (current.getChildAt(i) instanceof ViewGroup)
                {
                    queue.add((ViewGroup) (current.getChildAt(i)));
                }
                else if (current.getChildAt(i) instanceof TextView)
                {
                    int color = ((TextView) (current.getChildAt(i))).getCurrentTextColor();
                    if (color != Color.WHITE)
                    {
                        textColor = color;
                    }
                }
            }

            // The head is removed only after its children are queued, which moves the walk on
            // until the tree is exhausted.
            queue.remove(current);
        }

        return textColor;
    }

    /**
     * 下载样式图片并替换样式内容
     */
    public static boolean loadStyleBitmap(MobPushNotifyMessage message)
    {
        String styleContent = message.getStyleContent();
        // Only content starting with one of the two prefixes is treated as an image to download.
        boolean hasKnownPrefix = null != styleContent
                && (styleContent.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || styleContent.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})));
        if (hasKnownPrefix)
        {
            // 尝试下载图片
            try
            {
                String path = BitmapHelper.downloadBitmap(MobSDK.getContext(), styleContent);
                if (!TextUtils.isEmpty(path))
                {
                    // On success the message is changed in place to hold the local file path. An
                    // empty path or an exception leaves it unchanged and returns false.
                    message.setStyleContent(path);

                    return true;
                }
            }
            catch (Throwable t)
            {
                PushLogger.getInstance().error(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
                ErrorLogger.getInstance().logError(t);
            }
        }

        return false;
    }

}
