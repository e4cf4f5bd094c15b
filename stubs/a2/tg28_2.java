// Stands in for the Flutter embedding's FlutterPlugin (obfuscated copy); binding i2s_2: tg28 = getApplicationContext, i2s = getBinaryMessenger.
package a2;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public interface tg28_2 {
    void onAttachedToEngine(i2s_2 binding);

    void onDetachedFromEngine(i2s_2 binding);

    class i2s_2 extends FlutterPlugin.FlutterPluginBinding {
        public i2s_2(Context applicationContext, DartExecutor messenger) {
            super(applicationContext, messenger);
        }

        public Context tg28() {
            return getApplicationContext();
        }

        public o7t2t2.y2ay_2 i2s() {
            return getBinaryMessenger();
        }
    }
}
