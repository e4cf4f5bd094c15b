/*
 * Reads an input stream to the end into a byte array in one of three ways: plain copy, gzip
 * decoding, or raw-deflate inflation through text. Each method returns null instead of throwing
 * when anything fails, and NetworkClient picks among them by request mode.
 */
package app.net;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import strings.StringDecoder;

import app.util2.CloseHelper;

public class StreamReader {

    public static byte[] readAll(final InputStream in) {

        ByteArrayOutputStream out = null;
        try {
            // available() only sizes the initial buffer; the loop reads until read returns 0 or
            // -1.
            int size = in.available();
            out = new ByteArrayOutputStream(size);
            byte[] buf = new byte[8000];
            int count;
            while ((count = in.read(buf)) > 0) {
                out.write(buf, 0, count);
            }
            out.flush();
            return out.toByteArray();
        } catch (final Exception e) {
            return null;
        } finally {
            CloseHelper.closeQuietly(null);
            CloseHelper.closeQuietly(null);
            CloseHelper.closeQuietly(out);
        }
    }

    public static byte[] readGunzipped(final InputStream in) {

        ByteArrayOutputStream out = null;
        GZIPInputStream gzin = null;
        try {
            gzin = new GZIPInputStream(in);
            out = new ByteArrayOutputStream(gzin.available());
            byte[] buffer = new byte[1024];
            int count;
            while ((count = gzin.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            return out.toByteArray();
        } catch (final Exception e) {
            return null;
        } finally {
            // Closing gzin also closes the stream passed in.
            CloseHelper.closeQuietly(gzin);
            CloseHelper.closeQuietly(out);
        }
    }

    public static byte[] readInflated(final InputStream in) {

        InflaterInputStream inflater = null;
        BufferedReader reader = null;
        StringBuilder builder = null;
        try {
            // Inflater(true) expects raw deflate without a zlib header, the format
            // PayloadEncoder.compress writes.
            inflater = new InflaterInputStream(in, new Inflater(true));
            // InputStreamReader uses the platform default charset to turn the inflated bytes into
            // text.
            reader = new BufferedReader(new InputStreamReader(inflater));
            char[] chars = new char[1024];
            int count;
            builder = new StringBuilder();
            while ((count = reader.read(chars)) != -1) {
                builder.append(chars, 0, count);
            }
            // The result is the collected text re-encoded with the named charset, not the inflated
            // bytes themselves.
            return builder.toString().getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (final Exception e) {
            return null;
        } finally {
            CloseHelper.closeQuietly(null);
            CloseHelper.closeQuietly(inflater);
            CloseHelper.closeQuietly(reader);
        }
    }
}
