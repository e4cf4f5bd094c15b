/*
 * A Parcelable holding one long id; writeToParcel and the Parcel constructor write and read only
 * that field, and CREATOR rebuilds instances on the receiving side.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/** A download event sent with a broadcast: the id of the download. */
public class ConnectionEvent implements Parcelable {
    public long id;

    public ConnectionEvent(long id) {
        this.id = id;
    }

    /**
     * Must read fields in the order writeToParcel writes them, or the values shift.
     */
    protected ConnectionEvent(Parcel in) {
        id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by its name by reflection when unparcelling, so it must stay
     * public static final.
     */
    public static final Creator<ConnectionEvent> CREATOR = new Creator<ConnectionEvent>() {
        @Override
        public ConnectionEvent createFromParcel(Parcel in) {
            return new ConnectionEvent(in);
        }

        @Override
        public ConnectionEvent[] newArray(int size) {
            return new ConnectionEvent[size];
        }
    };
}
