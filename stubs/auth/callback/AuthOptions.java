// Stands in for the account result that comes with the connection result in Play services' sign-in callbacks (not
// served under a public name): nothing reads its fields, so it steps over them.
package auth.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class AuthOptions {
    public static final Parcelable.Creator<AuthOptions> CREATOR = new Parcelable.Creator<AuthOptions>() {
        @Override
        public AuthOptions createFromParcel(Parcel source) {
            source.setDataPosition(SafeParcelReader.validateObjectHeader(source));
            return new AuthOptions();
        }

        @Override
        public AuthOptions[] newArray(int size) {
            return new AuthOptions[size];
        }
    };
}
