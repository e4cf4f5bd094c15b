package app.download;

/** The job scheduled for the next download retry. */
public class DownloadRetryJobService extends DownloadJobService {
}
