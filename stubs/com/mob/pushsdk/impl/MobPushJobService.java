// Stand-in for the push SDK's keep-alive job (com.mob.pushsdk.impl.MobPushJobService): each run makes sure the
// push message listener is registered.
package com.mob.pushsdk.impl;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.mob.pushsdk.dispatch2.PushModule;

public class MobPushJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        new PushModule().registerMessages();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
