// Stands in for Firebase App Indexing's pending operation (not served): the task its status callback completes.
package gms.adapters;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class LoginSdk {
    public final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
}
