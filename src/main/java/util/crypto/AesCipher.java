/*
 * AES in CBC mode with PKCS5 padding, with the key from getAesKey and the IV from getAesIv, both
 * run through Rc4.rc4Encrypt. Hex helpers let ciphertext travel as text. encryptToHex and
 * decryptHex are the string-level entry points: they get the key, run the cipher and convert to or
 * from uppercase hex, and return null instead of throwing.
 */
package util.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher工具类
 */
public class AesCipher {
    
    /**
     * AES加密数据
     */
    public static byte[] encryptAes(byte[] secretkey, byte[] data) throws Exception {
        String algo = "AES";
        String mode = "CBC";
        
        SecretKeySpec skeySpec = new SecretKeySpec(secretkey, algo);
        // The transformation string assembles to "AES/CBC/PKCS5Padding"; the key must have a
        // length AES accepts, 16, 24 or 32 bytes, or init throws.
        Cipher cipher = Cipher.getInstance(algo + "/" + mode + "/" + "PKCS5Padding");
        IvParameterSpec parameterSpec = new IvParameterSpec(getAesIv());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, parameterSpec);
        return cipher.doFinal(data);
    }

    /**
     * byte数组转换为16进制字符串
     */
    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        // The initial capacity is two hex characters per input byte.
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * 获取AES密钥
     */
    public static byte[] getAesKey() throws Exception {
        // Any exception here propagates; encryptToHex and decryptHex catch it and return null.
        return Rc4.rc4Encrypt(new byte[]{});
    }

    /**
     * 16进制字符串转换为byte数组
     */
    public static byte[] hexToBytes(String hex) {
        // An odd-length input drops its last character, and non-hex characters throw; "0aFF" gives
        // {0x0A, (byte) 0xFF}, since 255.byteValue() is -1.
        int l = hex.length() / 2;
        byte[] data = new byte[l];
        for (int i = 0; i < l; i++) {
            data[i] = Integer.valueOf(hex.substring(i * 2, (i + 1) * 2), 16).byteValue();
        }
        return data;
    }

    /**
     * AES解密数据
     */
    public static byte[] decryptAes(byte[] secretkey, byte[] data) throws Exception {
        String algo = "AES";
        String mode = "CBC";
        
        SecretKeySpec skeySpec = new SecretKeySpec(secretkey, algo);
        Cipher cipher = Cipher.getInstance(algo + "/" + mode + "/" + "PKCS5Padding");
        IvParameterSpec parameterSpec = new IvParameterSpec(getAesIv());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, parameterSpec);
        return cipher.doFinal(data);
    }

    /**
     * 解密16进制数据
     */
    public static String decryptHex(String hex) {
        try {
            byte[] data = decryptAes(getAesKey(), hexToBytes(hex));
            // Bytes are decoded with the platform default charset, the same one getBytes uses in
            // encryptToHex.
            return new String(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密并转换为16进制
     */
    public static String encryptToHex(String str) {
        // Any failure leaves config null, so the method returns null rather than throwing.
        byte[] config = null;
        try {
            config = encryptAes(getAesKey(), str.getBytes());
        } catch (Exception e) {
        }
        if (config != null) {
            return toHex(config);
        }
        return null;
    }

    /**
     * 获取AES IV向量
     */
    public static byte[] getAesIv() {
        try {
            // Flag 2 is Base64.NO_WRAP.
            byte[] derivedKey = Base64.decode("".getBytes("UTF-8"), 2);
            if (derivedKey != null) {
                return Rc4.rc4Encrypt(derivedKey);
            }
        } catch (Exception e) {
        }
        // Fallback when decoding or RC4 throws or gives null: a 16-byte array, matching the AES
        // block size.
        return new byte[16];
    }

    public static void appendHex(StringBuffer sb, byte b) {
        String HEX = "0123456789ABCDEF";
        // Masking after the shift handles negative bytes: (byte) 0xAB >> 4 is -6, and -6 & 0xf is
        // 10, giving 'A', then 'B' from the low nibble.
        sb.append(HEX.charAt((b >> 4) & 0xf)).append(HEX.charAt(b & 0xf));
    }
}
