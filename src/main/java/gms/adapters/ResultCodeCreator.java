/*
 * Reads a ResultType from a safe-parcel Parcel. Field 1 supplies the status code and every other
 * field is skipped, so a parcel without field 1 yields a ResultType with code 0.
 */
package gms.adapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCodeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field 1 is the only one ResultType.writeToParcel writes, so any other id is skipped
            // by its size.
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                i2 = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResultType(i2);
    }

    @Override
    public final Object[] newArray(int i2) {
        return new ResultType[i2];
    }
}
