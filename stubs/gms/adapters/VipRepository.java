// Stands in for Firebase App Indexing's completion of a pending operation's task (not served).
package gms.adapters;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class VipRepository {
    private final TaskCompletionSource<Void> source;

    private VipRepository(TaskCompletionSource<Void> source) {
        this.source = source;
    }

    public static VipRepository of(TaskCompletionSource<Void> source) {
        return new VipRepository(source);
    }

    public void succeed(Void result) {
        source.trySetResult(result);
    }

    public void fail(Exception error) {
        source.trySetException(error);
    }
}
