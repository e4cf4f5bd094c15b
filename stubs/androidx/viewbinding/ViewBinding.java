// Stands in for androidx.viewbinding.ViewBinding (the view-binding library, not served): a binding gives its root view.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
