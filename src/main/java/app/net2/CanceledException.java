/*
 * Thrown when an ApiClient's canceled flag is set; RetryingCallback reports it without retrying.
 */
package app.net2;

import java.io.IOException;

public class CanceledException extends IOException {
}
