/*
 * Closes any Closeable, ignoring null and swallowing any exception from close, for use in finally
 * blocks.
 */
package app.util2;

import java.io.Closeable;

public class CloseHelper
{
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (Exception ignored) {
            }
        }
    }
}
