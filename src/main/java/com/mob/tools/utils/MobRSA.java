/*
 * Encrypts data in chunks of key bytes minus 11. Each chunk goes into a block with a marker byte
 * and a 4-byte length, is raised to the exponent modulo the modulus with BigInteger, and is
 * written prefixed by its int length. Example: keyBits 1024 gives 128-byte blocks and 117-byte
 * chunks, so 300 bytes become chunks of 117, 117, and 66 with three outputs.
 */
package com.mob.tools.utils;

import com.mob.commons.CommonUtils;
import com.mob.tools.proguard.PublicMemberKeeper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;

import strings.StringDecoder;

public class MobRSA implements PublicMemberKeeper {

    private int keyBits;

    public MobRSA(int keyBits) {
        this.keyBits = keyBits;
    }

    private byte[] encryptBlock(byte[] src, int offset, int len, BigInteger exponent,
                                       BigInteger modulus, int modALen) throws Throwable {
        byte[] block = src;
        // Copies only when the chunk is a sub-range of the source.
        if (src.length != len || offset != 0) {
            block = new byte[len];
            System.arraycopy(src, offset, block, 0, len);
        }
        byte[] dst = padBlock(block, modALen);
        // BigInteger reads the block as big-endian two's complement; the leading 0x01 keeps the
        // value positive.
        BigInteger m = new BigInteger(dst);
        if (m.compareTo(modulus) > 0) {
            throw new Throwable(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigInteger c = m.modPow(exponent, modulus);
        // toByteArray can be shorter than the key size or carry an extra leading zero, which is
        // why encode writes each block's length.
        return c.toByteArray();
    }

    public byte[] encode(byte[] data, BigInteger exponent, BigInteger modulus) throws Throwable {
        int limitBits = keyBits / 8;
        // 每个分组的数据长度为密钥字节数减 11
        limitBits = limitBits - 11;
        byte[] encrypt = null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dStream = null;
        int offset = 0;
        try {
            dStream = new DataOutputStream(byteStream);
            // Empty data runs no blocks and returns an empty array.
            while(data.length > offset) {
                int len = Math.min(data.length-offset, limitBits);
                encrypt = encryptBlock(data, offset, len, exponent, modulus, keyBits / 8);
                dStream.writeInt(encrypt.length);
                dStream.write(encrypt);
                offset += len;
            }
            encrypt = byteStream.toByteArray();
        } finally {
            CommonUtils.closeQuietly(dStream, byteStream);
        }
        return encrypt;
    }


    /**
     * Builds the block as byte 0 set to 1, bytes 1 to 4 holding the big-endian length, and the
     * data right-aligned at the end with zeros in between. Because encode limits chunks to len -
     * 11, the data never overlaps the header.
     */
    private byte[] padBlock(byte[] src, int len) throws Throwable {
        if (src.length > len-1) {
            throw new Throwable(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        byte[] dst = new byte[len];
        dst[0] = 0x01;
        int srcLen = src.length;
        dst[1] = (byte) (srcLen >>> 24);
        dst[2] = (byte) (srcLen >>> 16);
        dst[3] = (byte) (srcLen >>> 8);
        dst[4] = (byte) srcLen;
        System.arraycopy(src, 0, dst, len-srcLen, srcLen);
        return dst;
    }
}
