// Stands in for the progress record in Play services' sign-in callbacks (not served under a public name): nothing reads
// its fields, so it steps over them.
package auth.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ProgressData {
    public static final Parcelable.Creator<ProgressData> CREATOR = new Parcelable.Creator<ProgressData>() {
        @Override
        public ProgressData createFromParcel(Parcel source) {
            source.setDataPosition(SafeParcelReader.validateObjectHeader(source));
            return new ProgressData();
        }

        @Override
        public ProgressData[] newArray(int size) {
            return new ProgressData[size];
        }
    };
}
