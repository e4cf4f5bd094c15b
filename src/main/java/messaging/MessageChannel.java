/*
 * Declares a channel that routes binary messages by name: send delivers an optional ByteBuffer
 * with an optional Reply for the answer, and handlers registered per name receive each message
 * with a Reply to answer through.
 */
package messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import login.LoginException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public interface MessageChannel {

  @UiThread void send(@NonNull String name, @Nullable ByteBuffer message, @Nullable Reply callback);

  @UiThread Token getMessenger();

  @UiThread void setHandler(@NonNull String name, @Nullable MessageHandler handler);

  @UiThread Token getHandlerFor(Toggle enabled);

  @UiThread void setHandlerWithToken(@NonNull String name, @Nullable MessageHandler handler, @Nullable Token token);

  interface Reply {
    void onReply(@Nullable ByteBuffer reply);
  }

  interface MessageHandler {
    @UiThread void onMessage(@Nullable ByteBuffer message, @NonNull MessageChannel.Reply reply) throws LoginException, UnsupportedEncodingException;
  }

  @UiThread void dispatch(@NonNull String name, @Nullable ByteBuffer message);

  class Toggle {
    public boolean enabled = true;

    public boolean isEnabled() {
      return this.enabled;
    }
  }

  /**
   * Has no methods; it serves as an opaque handle returned by getMessenger and getHandlerFor and
   * passed back to setHandlerWithToken.
   */
  interface Token {
  }
}
