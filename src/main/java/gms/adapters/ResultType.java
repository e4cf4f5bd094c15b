/*
 * Wraps a single integer status code as a parcelable in safe-parcel form, with shared constants
 * for codes 1, 2 and 3. writeToParcel stores the code as field 1 and ResultCodeCreator reads it
 * back, so the field id must match in both.
 */
package gms.adapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResultType extends AbstractSafeParcelable {

    public static final ResultType FIRST = new ResultType(1);
    public static final ResultType SECOND = new ResultType(2);

    public static final ResultType THIRD = new ResultType(3);

    /**
     * Links unparceling to ResultCodeCreator, which rebuilds the object from field 1.
     */
    public static final Parcelable.Creator<ResultType> CREATOR = new ResultCodeCreator();

    public final int statusCode;

    public ResultType(int statusCode) {
        this.statusCode = statusCode;
    }


    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Reserves the header and returns its position so finishObjectHeader can fill in the
        // length once the fields are written.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.statusCode);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
