// Stands in for Firebase App Indexing's Thing (not served): an indexed item that the index requests carry in parcels;
// it keeps no fields of its own.
package com.google.firebase.appindexing.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class Thing implements Parcelable {
    public static final Parcelable.Creator<Thing> CREATOR = new Parcelable.Creator<Thing>() {
        @Override
        public Thing createFromParcel(Parcel parcel) {
            return new Thing();
        }

        @Override
        public Thing[] newArray(int size) {
            return new Thing[size];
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
