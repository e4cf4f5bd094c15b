// Stands in for a parcelable of Firebase App Indexing's internals (not served) that the index requests carry; it keeps
// no fields of its own.
package gms.adapters;

import android.os.Parcel;
import android.os.Parcelable;

public final class CrashSender implements Parcelable {
    public static final Parcelable.Creator<CrashSender> CREATOR = new Parcelable.Creator<CrashSender>() {
        @Override
        public CrashSender createFromParcel(Parcel parcel) {
            return new CrashSender();
        }

        @Override
        public CrashSender[] newArray(int size) {
            return new CrashSender[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
