package app.download.manager;

/** Told when a download of the download manager ends. */
public interface TaskListener {
    void onComplete(long id, String message);

    void onFailed(long id, String message);

    class TaskListenerAdapter implements TaskListener {
        @Override
        public void onComplete(long id, String message) {
        }

        @Override
        public void onFailed(long id, String message) {
        }
    }
}
