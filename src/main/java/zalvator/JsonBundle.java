/*
 * Parcelable holder of a name and five string values, written to and read from a Parcel in one
 * fixed order.
 */
package zalvator;

import android.os.Parcel;
import android.os.Parcelable;

/** A named group of up to five values (such as a school: its id, then its fields). */
public class JsonBundle implements Parcelable {
    public String name;
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;

    public JsonBundle() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering only one side would shift every
     * value into the wrong field.
     */
    protected JsonBundle(Parcel in) {
        name = in.readString();
        first = in.readString();
        second = in.readString();
        third = in.readString();
        fourth = in.readString();
        fifth = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(first);
        dest.writeString(second);
        dest.writeString(third);
        dest.writeString(fourth);
        dest.writeString(fifth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel and to size
     * arrays of them.
     */
    public static final Creator<JsonBundle> CREATOR = new Creator<JsonBundle>() {
        @Override
        public JsonBundle createFromParcel(Parcel in) {
            return new JsonBundle(in);
        }

        @Override
        public JsonBundle[] newArray(int size) {
            return new JsonBundle[size];
        }
    };
}
