// Stands in for the sign-in answer in Play services' sign-in callbacks (not served under a public name): nothing reads
// its fields, so it steps over them.
package auth.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class SignInResult {
    public static final Parcelable.Creator<SignInResult> CREATOR = new Parcelable.Creator<SignInResult>() {
        @Override
        public SignInResult createFromParcel(Parcel source) {
            source.setDataPosition(SafeParcelReader.validateObjectHeader(source));
            return new SignInResult();
        }

        @Override
        public SignInResult[] newArray(int size) {
            return new SignInResult[size];
        }
    };
}
