/*
 * Hashes a byte array, a file or a stream with a named MessageDigest algorithm and returns the raw
 * digest, or null on any failure. digestFile opens the file and passes the stream to digestStream.
 * It closes the stream in finally, whether hashing succeeded or not. An unknown algorithm name
 * fails inside MessageDigest.getInstance, and the catch turns that into null.
 */
package app.util2;

import strings.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 *
 * help util for simple digest hashing actions
 */
public class DigestUtil {
    public static final String defaultAlgorithm = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String fallbackAlgorithm = StringDecoder.decode(new byte[] {}, new byte[] {});

    public static byte[] digestBytes(final String algorithm,
            final byte[] input) {

        try {
            final MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(input);
            return messageDigest.digest();
        }
        catch (final Exception e) {

        }

        return null;
    }

    public static byte[] digestFile(String algorithm, final File inputFile) {

        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(inputFile);
            byte[] hash = digestStream(algorithm, inputStream);
            return hash;
        }
        catch (final Exception e) {

        }
        finally {
        	if (inputStream!=null) {
				try {
					inputStream.close();
				}
				catch (Exception e) {
				}
			}
        }

        return null;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, feeding each chunk to the digest; the
     * stream is left open for the caller. A read error returns null, so a partial digest is never
     * handed back.
     */
    public static byte[] digestStream(String algorithm, final InputStream inputStream) {

        final byte[] buffer = new byte[1024];

        try {
            final MessageDigest messageDigest = MessageDigest.getInstance(algorithm);

            for (int numRead = 0; (numRead = inputStream.read(buffer)) != -1;) {
                // A zero-byte read is skipped rather than taken as end of stream.
                if (numRead > 0) {
                    messageDigest.update(buffer, 0, numRead);
                }
            }

            return messageDigest.digest();
        }
        catch (final Exception e) {

        }

        return null;
    }

}
