// Stand-in for the crash SDK's upload service (not served): exports the crash it is given and the stored crash files,
// keeps each upload it would send, removes the sent files and prunes the rest.
package org.crashrecovery.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crash2.BytePair;
import app.crash2.CacheFiles;
import app.crashreport.CrashReportData;

public class CrashRecoveryService extends Service {
    public static final List<CrashReportData> received = new CopyOnWriteArrayList<>();
    public static final List<byte[]> uploaded = new CopyOnWriteArrayList<>();

    public static CrashReportData reportData(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof CrashReportData) return (CrashReportData) extras.get(key);
            }
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CrashReportData data = reportData(intent);
        if (data != null) {
            received.add(data);
            if (data.snapshot != null) uploaded.add(data.snapshot.export(this).data);
            for (Iterator<BytePair> it = CacheFiles.entryIterator(this, data); it.hasNext(); ) {
                BytePair pair = it.next();
                if (pair != null) uploaded.add(pair.data);
                it.remove();
            }
            CacheFiles.pruneByAgeAndCount(this);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
