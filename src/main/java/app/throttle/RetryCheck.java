/*
 * A Parcelable decision on whether to retry, given an event id, a status and data.
 */
package app.throttle;

import android.os.Parcelable;

public interface RetryCheck extends Parcelable {
    boolean shouldRetry(long eventId, int status, int data);
}
