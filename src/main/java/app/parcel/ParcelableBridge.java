/*
 * Wraps a RetryCheck so it can travel as a Parcelable and forwards shouldRetry calls to it. Parcel
 * reading goes through CREATOR to the Parcel constructor, which restores the wrapped RetryCheck
 * with that class's loader.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.throttle.RetryCheck;

public class ParcelableBridge implements Parcelable {

    /**
     * createFromParcel and newArray only delegate to readFromParcel and createArray, which build
     * the object from the parcel or allocate an empty array of the given size.
     */
    public static final Creator<ParcelableBridge> CREATOR = new Creator<ParcelableBridge>() {
        public ParcelableBridge readFromParcel(Parcel parcel) {
            return new ParcelableBridge(parcel);
        }

        public ParcelableBridge[] createArray(int size) {
            return new ParcelableBridge[size];
        }

        @Override
        public ParcelableBridge createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public ParcelableBridge[] newArray(int size) {
            return createArray(size);
        }
    };

    /**
     * Must be non-null before shouldRetry is called, because the call is forwarded without a
     * check.
     */
    public RetryCheck dispatcher;

    public ParcelableBridge(Parcel parcel) {
        dispatcher = parcel.readParcelable(RetryCheck.class.getClassLoader());
    }

    public ParcelableBridge(RetryCheck dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    public static ParcelableBridge wrap(RetryCheck callback) {
        return new ParcelableBridge(callback);
    }

    /**
     * Returns exactly what the wrapped RetryCheck answers for the same arguments.
     */
    public boolean shouldRetry(long eventId, int status, int data) {
        return dispatcher.shouldRetry(eventId, status, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
