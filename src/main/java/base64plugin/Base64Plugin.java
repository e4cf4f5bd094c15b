/*
 * Flutter plugin that implements the encode/decode api with Android's Base64, registers its
 * handlers on the engine's messenger when attached, and clears both handlers when detached.
 */
package base64plugin;

import android.util.Base64;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public class Base64Plugin implements FlutterPlugin, Base64Api {

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        setUp(binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channelSetup.setUp(binding.getBinaryMessenger(), null);
    }

    public final void setUp(@NonNull BinaryMessenger messageChannel) {
        channelSetup.setUp(messageChannel, this);
    }

    @Override
    @NonNull
    public String decode(@NonNull String string) {
        byte[] byteData = Base64.decode(string, Base64.DEFAULT);
        // The bytes are turned back into text with the platform default charset, the same one
        // encode uses through getBytes.
        return new String(byteData);
    }

    @Override
    @NonNull
    public String encode(@NonNull String string) {
        // Base64.DEFAULT wraps long output and ends it with a newline, so encode of "hi" gives
        // aGk= followed by a line break, not just aGk=.
        return Base64.encodeToString(string.getBytes(), Base64.DEFAULT);
    }
}
