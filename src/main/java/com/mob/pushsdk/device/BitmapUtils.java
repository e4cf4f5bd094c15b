/*
 * Scales a bitmap by a factor with filtering; each side is rounded but kept at least 1 pixel
 * (100x3 at 0.1 gives 10x1), and null or non-positive input gives null.
 */
package com.mob.pushsdk.device;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static Bitmap scale(Bitmap src, float scale) {
        if (src == null || scale <= 0) {
            return null;
        }
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
