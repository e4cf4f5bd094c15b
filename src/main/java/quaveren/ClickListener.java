/*
 * Callback for a view click and for a boolean state change, each reported through its own method.
 */
package quaveren;

import android.view.View;

public interface ClickListener {
    void onStateChanged(boolean state);
    void onClick(View view);
}
