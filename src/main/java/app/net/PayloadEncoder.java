/*
 * Applies chained transforms to a byte array held in data: each step replaces data with its output
 * and returns this, so calls compose left to right before toByteArray. Failures inside a step go
 * to logError, which does nothing, leaving data as whatever bytes were written.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import app.util2.CloseHelper;

public class PayloadEncoder {

    public byte[] data;

    public PayloadEncoder(final byte[] data) {
        this.data = data;
    }

    public PayloadEncoder compress() {

        int level = Deflater.BEST_COMPRESSION;// 设置最高压缩率
        // nowrap true produces raw deflate with no zlib header or checksum, matching the
        // Inflater(true) used by StreamReader.readInflated.
        Deflater mDeflater = new Deflater(level, true);
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DeflaterOutputStream dos = new DeflaterOutputStream(baos, mDeflater);
        try {
            dos.write(this.data);
        } catch (final Exception e) {
            logError(e);
        }
        try {
            dos.finish();
            dos.flush();
        } catch (final IOException e) {
            logError(e);
        } finally {
            CloseHelper.closeQuietly(dos);
            CloseHelper.closeQuietly(baos);
            mDeflater.end();
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
        this.data = baos .toByteArray();
        return this;
    }

    // 版本号 + 长度 + 异或后数据的CRC32 + 异或后数据
    public PayloadEncoder frame(int version, int key) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        try {
            // write(int) keeps only the low 8 bits of version, and writeInt stores the length
            // big-endian before the checksum.
            dos.write(version);
            int size = this.data.length;
            dos.writeInt(size);
            for (int i = 0; i < size; i++) {
                // XORs in place, so the array given to the constructor is changed when frame is
                // the first step; the byte compound assignment keeps only the low 8 bits of key.
                data[i] ^= key;
            }
            CRC32 checksum = new CRC32();
            checksum.update(data);
            int crc = (int) checksum.getValue();
            dos.writeInt(crc);
            dos.write(data);
            dos.flush();
        } catch (final Exception e) {
            logError(e);
        } finally {
            CloseHelper.closeQuietly(out);
            CloseHelper.closeQuietly(dos);
        }
        this.data = out.toByteArray();
        return this;
    }

    public PayloadEncoder prefixLength() {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        try {
            int size = this.data.length;
            // Two-byte big-endian length; sizes of 65536 or more wrap, e.g. 70000 is written as
            // 4464.
            dos.writeShort(size & 0xFFFF);
            dos.write(data);
            dos.flush();
        } catch (final Exception e) {
            logError(e);
        } finally {
            CloseHelper.closeQuietly(out);
            CloseHelper.closeQuietly(dos);
        }
        this.data = out.toByteArray();
        return this;
    }

    public byte[] toByteArray() {
        return data;
    }

    public static void logError(final Throwable e) {

    }
}
