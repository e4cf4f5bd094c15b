/*
 * A Parcelable pair of nullable strings, written and read in key-then-value order; toString joins
 * them with a space and drops whichever is null.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/** A key and its value, shown as "key value". */
public class KeyValueItem implements Parcelable {
    public String key;
    public String value;

    public KeyValueItem() {
    }

    /**
     * A null written by writeString comes back as null here, so null keys and values survive the
     * parcel.
     */
    protected KeyValueItem(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // E.g. (null, null) gives "", (null, "b") gives "b", ("a", null) gives "a", and ("a", "b")
        // gives "a b".
        if (key == null) {
            return value == null ? "" : value;
        }
        return value == null ? key : key + " " + value;
    }

    public static final Creator<KeyValueItem> CREATOR = new Creator<KeyValueItem>() {
        @Override
        public KeyValueItem createFromParcel(Parcel in) {
            return new KeyValueItem(in);
        }

        @Override
        public KeyValueItem[] newArray(int size) {
            return new KeyValueItem[size];
        }
    };
}
