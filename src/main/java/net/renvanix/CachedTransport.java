/*
 * Builds a binary request body. The payload from buildPayload is raw-deflated at maximum level
 * through a ChecksumOutputStream, then framed with a header byte, optional padding, length, CRC32,
 * an optional package checksum and version, and subclass extras. When isCacheable is true, prepare
 * renders that body once into memory so later writeBody calls replay the bytes, and getExpiry
 * reports their size or -1.
 */
package net.renvanix;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import java.net.ProtocolException;

import okio.BufferedSink;
import okio.Okio;

import app.util2.AppInfo;

import okhttp3.MediaType;

import app.util2.CloseHelper;

import strings.StringDecoder;

import app.net2.CanceledException;
import app.net2.ApiClient;
import app.net2.EventListener;

import netio.ChecksumOutputStream;

public abstract class CachedTransport
extends KeyedTransport {
    public final Context context;
    public ByteArrayOutputStream cacheStream;
    public final String sessionId;
    public boolean caching;
    /**
     * -1 means no cached body; after a successful prepare it holds the cache size.
     */
    public long cachedSize = -1L;

    public CachedTransport(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    @Override
    public String getSessionId() {
        return this.sessionId;
    }

    public abstract byte[] buildPayload() throws IOException;

    public abstract byte getCompressionFlag();

    public abstract byte getHeaderByte();

    public boolean hasPadding() {
        return false;
    }

    @Override
    public void writeBody(BufferedSink writer) throws IOException {
        EventListener listener;
        // Replays cached bytes only outside prepare. While caching is true this branch is skipped,
        // so the body is generated into the cache stream instead.
        if (!this.caching && this.cacheStream != null) {
            this.cacheStream.writeTo(writer.outputStream());
            return;
        }
        byte[] patchData = this.deflatePayload();
        if (patchData == null) {
            throw new ProtocolException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        CRC32 checksum = new CRC32();
        checksum.update(patchData);
        // The 32-bit CRC is narrowed to int, so values above 0x7FFFFFFF keep the same bits but
        // read as negative in Java.
        int crc = (int)checksum.getValue();
        // The order of the writes here is the wire layout: prefix, header byte, optional zero
        // byte, length, CRC, optional package checksum and version code, extras, then the
        // compressed data. For example, with no prefix, padding, checksum or extras, a 100-byte
        // deflated payload yields 1+4+4+100 = 109 bytes.
        this.writePrefix(writer);
        writer.writeByte(this.getHeaderByte());
        if (this.hasPadding()) {
            writer.writeByte(0);
        }
        writer.writeInt(patchData.length);
        writer.writeInt(crc);
        if (this.hasCrcHeader()) {
            this.writeAppChecksum(writer);
        }
        this.writeExtra(writer);
        writer.write(patchData);
        // Taken from the sink's buffer before the flush below, and passed with the endpoint URL to
        // the event listener.
        long wroteBytes = writer.buffer().size();
        ApiClient callback = this.getCallback();
        if (callback != null && (listener = callback.getEventListener()) != null) {
            // resolveEndpoint can throw here, which fails the write after the body is already
            // buffered.
            listener.onEvent(this.resolveEndpoint().toString(), wroteBytes);
        }
        writer.flush();
    }

    public boolean hasCrcHeader() {
        return false;
    }

    public void writePrefix(BufferedSink writer) throws IOException {
    }

    public void writeExtra(BufferedSink writer) {
    }

    @Override
    public void prepare() throws IOException {
        if (!this.isCacheable()) {
            return;
        }
        this.caching = true;
        // The cache stream is assigned before writeBody runs so the writer targets it; because
        // caching is true, writeBody takes the generating path.
        BufferedSink writer = Okio.buffer(Okio.sink(this.cacheStream = new ByteArrayOutputStream()));
        try {
            this.writeBody(writer);
        }
        catch (IOException patchError) {
            // Cancellation is rethrown at once, skipping the resets below. Any other IOException
            // discards the partial cache so a later writeBody regenerates the body.
            if (patchError instanceof CanceledException) {
                throw patchError;
            }
            this.cacheStream = null;
        }
        this.caching = false;
        // For example, a 109-byte body gives getExpiry 109, and a failed render gives -1.
        this.cachedSize = this.cacheStream != null ? this.cacheStream.size() : -1L;
    }

    public final byte[] deflatePayload() throws IOException {
        byte[] data = this.buildPayload();
        byte type = this.getCompressionFlag();
        // Level 9 with nowrap true produces raw deflate data without a zlib header or trailer.
        Deflater def = new Deflater(9, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The deflater's output passes through ChecksumOutputStream, built with the compression
        // flag byte, before it reaches the in-memory buffer.
        DeflaterOutputStream dout = new DeflaterOutputStream(new ChecksumOutputStream(out, type), def);
        try {
            dout.write(data);
            dout.flush();
            // finish writes the remaining compressed data; the array is taken after it, so the
            // output is complete.
            dout.finish();
            byte[] byArray = out.toByteArray();
            return byArray;
        }
        catch (Exception e) {
            // Any failure returns null, which writeBody turns into a ProtocolException.
            byte[] byArray = null;
            return byArray;
        }
        finally {
            CloseHelper.closeQuietly(dout);
            // The Deflater is ended explicitly, because closing a DeflaterOutputStream built with
            // a caller-supplied Deflater does not release that Deflater's native memory.
            def.end();
        }
    }

    @Override
    public long getExpiry() {
        return this.cachedSize;
    }

    public boolean isCacheable() {
        return false;
    }

    @Override
    public MediaType createPayload() {
        return MediaType.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Writes a CRC32 of the package name bytes in the platform default charset, then the app
     * version code, as two ints. An IOException here is swallowed, so writeBody continues even if
     * these ints were not written.
     */
    public final void writeAppChecksum(BufferedSink writer) {
        try {
            CRC32 packageNameChecksum = new CRC32();
            packageNameChecksum.update(this.getContext().getPackageName().getBytes());
            writer.writeInt((int)packageNameChecksum.getValue());
            writer.writeInt(AppInfo.getVersionCode(this.getContext()));
        }
        catch (IOException e) {
            // the checksum header is optional
        }
    }

    public Context getContext() {
        return this.context;
    }
}
