// Stands in for the Play services binder a client hands the broker with its service request (not served under a
// public name).
package selsarix;

import android.os.IInterface;

public interface BinderCallbacks extends IInterface {
}
