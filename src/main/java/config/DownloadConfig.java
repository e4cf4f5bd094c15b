package config;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** The avatar transformation of the image requests: a circle crop (Glide's CircleCrop). */
public class DownloadConfig extends CircleCrop {
    public DownloadConfig(Context context) {
        super();
    }
}
