package app.download.manager;

import android.content.Context;

import dalmetor.InstalledAppRecord;
import norneria.RateLimiter;

/** Decides whether a plug-in package may be fetched now, by the install throttle of its record. */
public class RecordManager {
    public static RecordManager instance;
    public final Context context;

    public RecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecordManager(context);
        }
        return instance;
    }

    public static InstalledAppRecord createEntry(TaskInfo info) {
        return new InstalledAppRecord(info, null);
    }

    // RateLimiter.isThrottled answers true when the record is out of its cooldown or block period.
    public boolean isAllowed(InstalledAppRecord record) {
        return RateLimiter.isThrottled(context, record);
    }
}
