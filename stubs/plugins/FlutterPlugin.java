// Stands in for the Flutter embedding's FlutterPlugin (renamed copy); it shares the binding of io.flutter's FlutterPlugin.
package plugins;

public interface FlutterPlugin extends io.flutter.embedding.engine.plugins.FlutterPlugin {
}
