// Stands in for the Flutter embedding's FlutterPlugin and its binding (application context and the engine's messenger).
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context applicationContext;
        private final DartExecutor messenger;

        public FlutterPluginBinding(Context applicationContext, DartExecutor messenger) {
            this.applicationContext = applicationContext;
            this.messenger = messenger;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public DartExecutor getBinaryMessenger() {
            return messenger;
        }

        /**
         * Not in Flutter's binding; here it returns the same messenger as getBinaryMessenger.
         */
        public DartExecutor getMessenger() {
            return messenger;
        }
    }
}
