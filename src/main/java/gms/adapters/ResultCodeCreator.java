package gms.adapters;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ResultCodeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            if (ParcelReader.fieldId(header) != 1) {
                ParcelReader.skipField(parcel, header);
            } else {
                i2 = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureEnd(parcel, end);
        return new ResultType(i2);
    }

    @Override
    public final Object[] newArray(int i2) {
        return new ResultType[i2];
    }
}
