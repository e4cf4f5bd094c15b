package app.ids;

import android.os.Bundle;

/** Extra settings the host gives the profile screen. */
public interface BundleProvider {
    Bundle getExtras();
}
