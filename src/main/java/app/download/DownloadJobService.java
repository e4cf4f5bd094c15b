package app.download;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** The job the queue schedules when it may not start the download service: it has the jobs looked at again. */
public class DownloadJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        JobManager.getInstance(this).requestSync();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
