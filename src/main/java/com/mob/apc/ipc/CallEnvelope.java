/*
 * Message unit sent over the binder link, holding an ApiResult, a routing key, the sender's
 * package name and a timestamp. writeToParcel and readFromParcel share one tagged layout: a long
 * timestamp, then optional sections tagged 1 (result) and 2 (key), then the package name tagged 3.
 * The tags must stay in that order because the reader checks them one after another.
 */
package com.mob.apc.ipc;

import android.os.Parcel;

import com.mob.apc.APCException;
import com.mob.apc.ApcCore;
import com.mob.apc.ApiResult;

import strings.StringDecoder;

public class CallEnvelope {
    public ApiResult result;
    public String key;
    public String packageName;
    public APCException error = null;
    public long timestamp = -1;

    public CallEnvelope(ApiResult result, String key, long timestamp) {
        this.result = result;
        this.key = key;
        this.packageName = ApcCore.getContext().getPackageName();
        this.timestamp = timestamp;
    }

    /**
     * Example: with a result and a null key the parcel holds timestamp, 1, result, 3, name; the
     * reader takes tag 1, reads the next tag as 3, skips branch 2 and reads the name.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        if (result != null) {
            dest.writeInt(1);
            result.writeToParcel(dest, flags);
        }
        if(key != null) {
            dest.writeInt(2);
            dest.writeString(key);
        }
        // The name is refreshed from the local context on each write, so the envelope names the
        // process that wrote it.
        packageName = ApcCore.getContext().getPackageName();
        dest.writeInt(3);
        dest.writeString(packageName);
    }

    public static CallEnvelope readFromParcel(Parcel src) {
        long timestamp = src.readLong();
        // The constructor fills packageName from the local context, and a tag 3 section then
        // overwrites it.
        CallEnvelope envelope = new CallEnvelope(null, null, timestamp);
        int key = src.readInt();
        if (key == 1) {
            envelope.result = new ApiResult().readFromParcel(src);
            key = src.readInt();
        }
        if (key == 2) {
            envelope.key = src.readString();
            key = src.readInt();
        }
        if (key == 3) {
            envelope.packageName = src.readString();
        }
        return envelope;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + key + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + '\'' + '}';
    }
}
