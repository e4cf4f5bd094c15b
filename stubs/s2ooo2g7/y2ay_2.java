// Stands in for the Flutter embedding's ActivityPluginBinding (obfuscated copy).
package s2ooo2g7;

import plugin.activity.ActivityPluginBinding;

public interface y2ay_2 extends ActivityPluginBinding {
}
