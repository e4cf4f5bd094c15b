// Stands in for the Alipay security SDK's AES helper (not served): hex AES through the project's util.crypto.AesCipher,
// under the SDK's key, which stays hidden.
package app.security;

import strings.StringDecoder;
import util.crypto.AesCipher;

public class AesHelper {
    public static String decodeEncodedValue() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String encrypt(String key, String value) throws Exception {
        return AesCipher.toHex(AesCipher.encryptAes(key.getBytes(), value.getBytes()));
    }

    public static String decrypt(String key, String hex) throws Exception {
        return new String(AesCipher.decryptAes(key.getBytes(), AesCipher.hexToBytes(hex)));
    }
}
