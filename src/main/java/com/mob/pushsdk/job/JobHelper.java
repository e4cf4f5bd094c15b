/*
 * Keeps one pending job for MobPushJobService. reschedule first cancels any job with id 0, 1 or
 * 9898998 whose service class matches, then schedules job 9898998 afresh. isOwnJob guards every
 * cancel, so a job registered under one of those ids is left alone unless it points at a matching
 * service class.
 */
package com.mob.pushsdk.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.mob.MobSDK;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.impl.MobPushJobService;

import java.util.List;

import strings.StringDecoder;

public class JobHelper {

    public JobHelper() {
    }

    public static void reschedule() {
        cancelStaleJobs();
        scheduleJob();
    }

    public static void cancelStaleJobs() {
        int sdk = Build.VERSION.SDK_INT;

        Context context = MobSDK.getContext();
        // The scheduler is fetched by a decoded service name on each call rather than cached.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));

        // From API 24 pending jobs can be looked up by id; older versions scan the full list
        if (sdk >= 24) {
            // getPendingJob returns null for an id with nothing pending, and isOwnJob treats null
            // as not ours.
            if (isOwnJob(jobScheduler.getPendingJob(0))) {
                jobScheduler.cancel(0);
            }
            if (isOwnJob(jobScheduler.getPendingJob(1))) {
                jobScheduler.cancel(1);
            }
            if (isOwnJob(jobScheduler.getPendingJob(9898998))) {
                jobScheduler.cancel(9898998);
            }
        } else {
            // Without lookup by id, every pending job is checked, but isOwnJob still limits
            // cancels to the three ids.
            List<JobInfo> jobInfos = jobScheduler.getAllPendingJobs();
            if (!ListUtils.isEmpty(jobInfos)) {
                for (JobInfo jobInfo : jobInfos) {
                    if (isOwnJob(jobInfo)) {
                        jobScheduler.cancel(jobInfo.getId());
                    }
                }
            }
        }
    }

    private static void scheduleJob() {
        Context context = MobSDK.getContext();
        JobInfo.Builder jobBuilder = new JobInfo.Builder(9898998, new ComponentName(context, MobPushJobService.class));
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));
        // The job runs no sooner than 1000 ms and no later than 2000 ms after scheduling. The
        // deadline lets it run even if the any-network constraint is unmet, and
        // setPersisted(false) means it does not survive a reboot. Scheduling the same id replaces
        // a job still pending under it.
        jobScheduler.schedule(jobBuilder.setRequiresCharging(false).setMinimumLatency(1000).setOverrideDeadline(2000).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPersisted(false).build());
    }

    private static String getServiceClassName(JobInfo jobInfo) {
        if (ObjectUtils.isNull(jobInfo)) {
            return null;
        }
        ComponentName componentName = jobInfo.getService();
        if (ObjectUtils.isNull(componentName)) {
            return null;
        }
        return componentName.getClassName();
    }

    private static boolean isOwnJob(JobInfo jobInfo) {
        if (ObjectUtils.isNull(jobInfo)) {
            // Boolean.FALSE is unboxed to a plain false here.
            return Boolean.FALSE;
        }
        String jobClassName = getServiceClassName(jobInfo);
        int jobId = jobInfo.getId();
        boolean isOwnId = jobId == 0
                || 1 == jobId
                || 9898998 == jobId;
        // equalsIgnoreCase with a null class name is false, so a job whose service is missing
        // never matches.
        boolean isJobService = MobPushJobService.class.getName().equalsIgnoreCase(jobClassName)
                || StringDecoder.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(jobClassName);
        return isOwnId && isJobService;
    }

}
