// Stand-in for the vendor SDK's image helper (com.mob.tools.utils.BitmapHelper): downloads an image into the data
// cache (named by the URL's MD5) and decodes files, optionally sub-sampled to a size.
package com.mob.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapHelper {
    private static final OkHttpClient client = new OkHttpClient();

    public static String downloadBitmap(Context context, String url) throws Throwable {
        File file = ResHelper.getDataCacheFile(context, "images" + File.separator + Data.MD5(url), true);
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        Response resp = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!resp.isSuccessful() || resp.body() == null) {
                throw new Throwable("HTTP " + resp.code());
            }
            InputStream in = resp.body().byteStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            resp.close();
        }
        return file.getAbsolutePath();
    }

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapByCompressSize(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
