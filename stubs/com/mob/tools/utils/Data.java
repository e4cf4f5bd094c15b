// Stand-in for the vendor SDK's data helpers (com.mob.tools.utils.Data): AES-128 (ECB, PKCS5 padding; keys padded or cut
// to 16 bytes), CRC32, MD5, SHA-1, hex and URL encoding, all from the JDK.
package com.mob.tools.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Data {
    public static byte[] AES128Encode(String key, String data) throws Throwable {
        return AES128Encode(key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8),
                data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] AES128Encode(byte[] key, byte[] data) throws Throwable {
        return aes(Cipher.ENCRYPT_MODE, key, data);
    }

    public static String AES128Decode(String key, byte[] data) throws Throwable {
        return AES128PaddingDecode(key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8), data);
    }

    public static String AES128PaddingDecode(byte[] key, byte[] data) throws Throwable {
        return new String(aes(Cipher.DECRYPT_MODE, key, data), StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Throwable {
        byte[] k = new byte[16];
        System.arraycopy(key, 0, k, 0, Math.min(key.length, 16));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher.doFinal(data);
    }

    public static String CRC32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toHexString(crc.getValue());
    }

    public static String MD5(String data) {
        return data == null ? null : byteToHex(digest("MD5", data.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] SHA1(String data) {
        return data == null ? null : digest("SHA-1", data.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Throwable t) {
            return null;
        }
    }

    public static String byteToHex(byte[] data) {
        return byteToHex(data, 0, data.length);
    }

    public static String byteToHex(byte[] data, int offset, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + len; i++) {
            sb.append(String.format("%02x", data[i] & 0xff));
        }
        return sb.toString();
    }

    public static String urlEncode(String data, String charset) throws Throwable {
        return URLEncoder.encode(data, charset);
    }
}
