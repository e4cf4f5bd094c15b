/*
 * Supplies CrashReport with identifiers for the entry being replayed. Channel, session and user
 * values come from the iterator's report data, and the start time comes from the current file
 * name.
 */
package app.crash2;

import app.crash.CrashReport;

import static strings.StringDecoder.decode;

public class EntryInfo implements CrashReport.Config {
    public final CacheEntryIterator iterator;

    public EntryInfo(CacheEntryIterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public String getChannelId() {
        return iterator.reportData.pluginState;
    }

    @Override
    public String getSessionId() {
        return iterator.reportData.pluginExtras;
    }

    @Override
    public String getUserId() {
        return iterator.reportData.userId;
    }

    /**
     * Returns the name up to the last separator; a missing separator, or one at index 0, keeps the
     * whole name.
     */
    @Override
    public String getStartTime() {
        String name = CacheEntryIterator.getCurrentFile(iterator).getName();
        int idx = name.lastIndexOf(decode(new byte[]{}, new byte[]{}));
        if (idx > 0) {
            return name.substring(0, idx);
        }
        return name;
    }
}
