/*
 * Finds an image's type or EXIF orientation by asking each header parser in list order and
 * returning the first known answer. The stream methods wrap a stream without mark support in a
 * RecyclableBufferedInputStream backed by the array pool, then mark it so each parser starts
 * reading at the same position. No parser gets a null stream or buffer: a null input returns
 * UNKNOWN or -1 at once.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class tg28_2 {
    @NonNull
    public static ImageHeaderParser.ImageType i2s(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream byteStream, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (byteStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!byteStream.markSupported()) {
            byteStream = new RecyclableBufferedInputStream(byteStream, byteArrayPool);
        }
        // The mark limit is 5242880 bytes (5 MiB); a parser reading past it can make the reset
        // below fail.
        byteStream.mark(5242880);
        int i = 0;
        int size = parsers.size();
        while (i < size) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(byteStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
                i++;
            } finally {
                // Resetting in finally rewinds the stream for the next parser, and for the caller
                // when a type is returned or a parser throws.
                byteStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * The buffer has no mark or reset here; each parser is handed the same ByteBuffer object.
     */
    @NonNull
    public static ImageHeaderParser.ImageType y2ay(@NonNull List<ImageHeaderParser> parsers, @Nullable ByteBuffer byteBuffer) throws IOException {
        ImageHeaderParser.ImageType dst;
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int i = 0;
        int size = parsers.size();
        while (i < size) {
            dst = parsers.get(i).getType(byteBuffer);
            if (dst != ImageHeaderParser.ImageType.UNKNOWN) {
                return dst;
            }
            i++;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Same loop as i2s, but for orientation, with -1 meaning unknown. Example: parser A returns
     * -1, the stream is reset, parser B returns 6, the stream is reset again, and 6 is returned.
     */
    public static int tg28(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream byteStream, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (byteStream == null) {
            return -1;
        }
        if (!byteStream.markSupported()) {
            byteStream = new RecyclableBufferedInputStream(byteStream, byteArrayPool);
        }
        byteStream.mark(5242880);
        int i = 0;
        int size = parsers.size();
        while (i < size) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                int orientation = parser.getOrientation(byteStream, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
                i++;
            } finally {
                byteStream.reset();
            }
        }
        return -1;
    }
}
