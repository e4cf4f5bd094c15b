/*
 * Loads an image from a URL into an ImageView through one shared loader, using the given drawable
 * as the placeholder.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import config.DownloadConfig;

import option.DebugLog;

import request.ActionConstants;

public class ImageLoader {

    public ImageLoader() {

    }

    public static ImageLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The instance is created when this holder class is first initialized, normally on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static ImageLoader instance = new ImageLoader();
    }

    public void load(Context context, ImageView view, String url, Drawable drawable) throws Exception {

        // The builder starts from the url, then applies mode, download config and placeholder;
        // into(view) comes last and hands over the target.
        ActionConstants.with(context).load(url)
                .setMode(DebugLog.DEFAULT).config(new DownloadConfig(context))
                .placeholder(drawable)
                .into(view);
    }


}
