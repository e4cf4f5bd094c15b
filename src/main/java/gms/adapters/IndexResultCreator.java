/*
 * Reads a DownloadFinalizer back from a Parcel in safe-parcel format. It walks the fields inside
 * the object header up to the recorded end, dispatching on each field id. Ids map to constructor
 * arguments as follows: 1 is the int, 2 the Thing array, 3 and 5 the string arrays, 6 the
 * CrashSender, and 7 and 8 the strings. Any field missing from the parcel keeps its default of
 * null or 0.
 */
package gms.adapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.appindexing.internal.Thing;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IndexResultCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the offset where this object's data ends; the loop reads only up to that point.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Thing[] thingArr = null;
        String[] strArr = null;
        String[] strArr2 = null;
        CrashSender crashSender = null;
        String str = null;
        String str2 = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    thingArr = SafeParcelReader.createTypedArray(parcel, header, Thing.CREATOR);
                    break;
                case 3:
                    strArr = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 5:
                    strArr2 = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 6:
                    crashSender = SafeParcelReader.createParcelable(parcel, header, CrashSender.CREATOR);
                    break;
                case 7:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                // Unknown ids, including 4, are skipped by their declared size, so a parcel with
                // extra fields still parses.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end offset, so a field that overran the
        // object is reported as a parse error instead of leaving the parcel misaligned.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DownloadFinalizer(i, thingArr, strArr, strArr2, crashSender, str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        // Allocates an array of the requested length for Parcelable array reads.
        return new DownloadFinalizer[i];
    }
}
