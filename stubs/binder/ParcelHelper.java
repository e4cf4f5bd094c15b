// Stands in for Play services' parcel helper (not served under a public name): a parcelable after its presence flag.
package binder;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelHelper {
    public static <T> T createParcelable(Parcel data, Parcelable.Creator<T> creator) {
        return data.readInt() == 0 ? null : creator.createFromParcel(data);
    }
}
