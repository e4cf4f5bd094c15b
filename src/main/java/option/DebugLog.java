package option;

import com.bumptech.glide.load.DecodeFormat;

/** Decode formats of the image requests (Glide's DecodeFormat). */
public final class DebugLog {
    public static final DecodeFormat DEFAULT = DecodeFormat.DEFAULT;
}
