// Stand-in for Tinker's TinkerPatchForeService (Tinker is not served): a bindable service that keeps the patch process up.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class TinkerPatchForeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
