package org.tinker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service Tinker reports a patch result to. */
public class AppTinkerResult extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
