/*
 * Creates and checks digital signatures. The byte-level sign and verify rebuild keys from encoded
 * bytes, and the text-level wrappers turn text into bytes with a caller-given charset and convert
 * keys and signatures through TextCodec. Both levels share the same key and signature algorithm
 * constants, so a signString result verifies only through verifyString with the same text, charset
 * and matching public key. Checked JCA exceptions are rethrown unchecked: algorithm and key
 * problems as IllegalArgumentException, signing failures as IllegalStateException.
 */
package app.crypto;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import strings.StringDecoder;

/**
 * 签名工具
 */
public class SignatureUtils {
  /**
   * Algorithm name given to KeyFactory for both private and public keys; it must match the kind of
   * key the encoded bytes hold, or key generation throws InvalidKeySpecException.
   */
  public static final String keyAlgorithm = StringDecoder.decode(new byte[]{},
                       new byte[]{});
  /**
   * Given to Signature.getInstance in both sign and verify, so the two always use the same scheme.
   */
  public static final String signatureAlgorithm = StringDecoder.decode(new byte[]{},
                            new byte[]{});
  public static final String providerName = StringDecoder.decode(new byte[]{},
                      new byte[]{});

  /**
   * 签名
   *
   * @param data 待签名数据
   * @param privateKeyData 私钥数据
   * @return 签名
   */
  public static byte[] sign(byte[] data, byte[] privateKeyData) {
    // Only null is rejected here; an empty data array is still signed.
    if (data == null) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    if (privateKeyData == null) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    
    try {
      // Private key bytes must be PKCS#8-encoded; other encodings fail in generatePrivate and
      // surface as IllegalArgumentException.
      PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyData);
      KeyFactory           keyF   = KeyFactory.getInstance(keyAlgorithm);
      PrivateKey           priKey = keyF.generatePrivate(keySpec);
      // A new Signature object is made on every call, so no signing state carries over between
      // calls.
      Signature            sign   = Signature.getInstance(signatureAlgorithm);
      sign.initSign(priKey);
      sign.update(data);
      return sign.sign();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalArgumentException(e);
    } catch (InvalidKeyException e) {
      throw new IllegalArgumentException(e);
    } catch (InvalidKeySpecException e) {
      throw new IllegalArgumentException(e);
    } catch (SignatureException e) {
      throw new IllegalStateException(e);
    }
  }
  
  /**
   * 验签
   *
   * @param data 待验签数据
   * @param publicKeyData 公钥数据
   * @param signData 签名数据
   * @return 验签是否成功
   */
  public static boolean verify(byte[] data, byte[] publicKeyData, byte[] signData) {
    if (data == null) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    if (publicKeyData == null) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    if (signData == null) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    
    try {
      // Public key bytes must be X.509 SubjectPublicKeyInfo-encoded, the counterpart of the PKCS#8
      // key that sign takes.
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);
      KeyFactory         keyF    = KeyFactory.getInstance(keyAlgorithm);
      PublicKey          pubKey  = keyF.generatePublic(keySpec);
      Signature          sign    = Signature.getInstance(signatureAlgorithm);
      sign.initVerify(pubKey);
      sign.update(data);
      // A well-formed signature that doesn't match returns false; one the provider can't parse may
      // throw SignatureException, rethrown as IllegalStateException.
      return sign.verify(signData);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalArgumentException(e);
    } catch (InvalidKeyException e) {
      throw new IllegalArgumentException(e);
    } catch (InvalidKeySpecException e) {
      throw new IllegalArgumentException(e);
    } catch (SignatureException e) {
      throw new IllegalStateException(e);
    }
  }
  
  /**
   * 签名
   *
   * @param text 待签名文本
   * @param charset 待签名文本所用字符集
   * @param privateKeyText 字符串类型的私钥
   * @return 签名
   */
  public static String signString(String text, Charset charset, String privateKeyText) {
    // Unlike sign, empty text is refused as well as null: signString("", UTF_8, key) throws, while
    // sign(new byte[0], keyBytes) signs.
    if (text == null || "".equalsIgnoreCase(text)) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    if (charset == null) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    if (privateKeyText == null || "".equalsIgnoreCase(privateKeyText)) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    // TextCodec.encode turns the key text into the bytes sign needs, and TextCodec.decode turns
    // the signature bytes back into text, which verifyString later encodes the same way.
    return TextCodec.decode(sign(text.getBytes(charset), TextCodec.encode(privateKeyText)));
  }
  
  /**
   * 验签
   *
   * @param text 待验签文本
   * @param charset 待验签文本所用字符集
   * @param publicKeyText 字符串类型的公钥
   * @param signText 字符串类型的签名
   * @return 验签是否成功
   */
  public static boolean verifyString(String text,
                                     Charset charset,
                                     String publicKeyText,
                                     String signText) {
    if (text == null || "".equalsIgnoreCase(text)) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    if (charset == null) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    if (publicKeyText == null || "".equalsIgnoreCase(publicKeyText)) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    if (signText == null || "".equalsIgnoreCase(signText)) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
                                                              new byte[]{}));
    }
    // The text must be encoded with the charset used when signing; otherwise the bytes differ and
    // verification returns false.
    return verify(text.getBytes(charset),
                  TextCodec.encode(publicKeyText),
                  TextCodec.encode(signText));
  }
  
}
