/*
 * Unchecked exception carrying a code and an arbitrary details object alongside its message.
 */
package messaging;

public class ChannelException extends RuntimeException {
  public final String code;
  public final Object details;

  public ChannelException(String code, String message, Object details) {
    super(message);
    this.code = code;
    this.details = details;
  }
}
