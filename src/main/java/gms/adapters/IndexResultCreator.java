package gms.adapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.appindexing.internal.Thing;

import parcel.ParcelReader;

public final class IndexResultCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        Thing[] thingArr = null;
        String[] strArr = null;
        String[] strArr2 = null;
        CrashSender crashSender = null;
        String str = null;
        String str2 = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.fieldId(header)) {
                case 1:
                    i = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    thingArr = ParcelReader.readTypedArray(parcel, header, Thing.CREATOR);
                    break;
                case 3:
                    strArr = ParcelReader.readStringArray(parcel, header);
                    break;
                case 5:
                    strArr2 = ParcelReader.readStringArray(parcel, header);
                    break;
                case 6:
                    crashSender = ParcelReader.readParcelable(parcel, header, CrashSender.CREATOR);
                    break;
                case 7:
                    str = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    str2 = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureEnd(parcel, end);
        return new DownloadFinalizer(i, thingArr, strArr, strArr2, crashSender, str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DownloadFinalizer[i];
    }
}
