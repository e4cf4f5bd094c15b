/*
 * Contract for encrypting a byte array under an integer mode, which may fail with a security
 * exception.
 */
package app.crypto2;

import java.security.GeneralSecurityException;

public interface Cipher2 {
    byte[] encrypt(byte[] data, int mode) throws GeneralSecurityException;
}
