/*
 * Carries seven text fields of a crash across processes as a Parcelable, while the in-process
 * snapshot is kept only in a transient field.
 */
package app.crashreport;

import android.os.Parcel;
import android.os.Parcelable;

import app.crash2.CrashSnapshot;

/** What the upload service or prompt is told about a crash; the snapshot stays in this process. */
public class CrashReportData implements Parcelable {
    public String name;
    public String description;
    public String key;
    public String userId;
    public String count;
    public String pluginState;
    public String pluginExtras;
    public transient CrashSnapshot snapshot;

    public CrashReportData() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The fields go out as one string array; createFromParcel reads them back by position, so
        // both sides must list them in the same order.
        out.writeStringArray(new String[]{name, description, key, userId, count, pluginState, pluginExtras});
    }

    public static final Creator<CrashReportData> CREATOR = new Creator<CrashReportData>() {
        @Override
        public CrashReportData createFromParcel(Parcel in) {
            String[] v = in.createStringArray();
            CrashReportData data = new CrashReportData();
            data.name = v[0];
            data.description = v[1];
            data.key = v[2];
            data.userId = v[3];
            data.count = v[4];
            data.pluginState = v[5];
            // snapshot is never written, so it is null on every object created from a parcel.
            data.pluginExtras = v[6];
            return data;
        }

        @Override
        public CrashReportData[] newArray(int size) {
            return new CrashReportData[size];
        }
    };
}
