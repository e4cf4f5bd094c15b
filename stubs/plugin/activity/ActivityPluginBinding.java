// Stands in for the Flutter embedding's ActivityPluginBinding (renamed copy).
package plugin.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
