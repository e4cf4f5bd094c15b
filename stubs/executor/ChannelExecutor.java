// Stand-in for the analytics SDK's channel executor (not served): keeps the channel name, tasks and bundles it is given.
package executor;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.Tracker;

public final class ChannelExecutor {
    private static final ChannelExecutor INSTANCE = new ChannelExecutor();
    public volatile String channelName;
    public final List<Tracker.PendingTask> tasks = new CopyOnWriteArrayList<>();
    public final List<Bundle> bundles = new CopyOnWriteArrayList<>();

    public static ChannelExecutor getInstance() {
        return INSTANCE;
    }

    public void addTask(Tracker.PendingTask task) {
        tasks.add(task);
    }

    public void setChannelName(String name) {
        channelName = name;
    }

    public void sendBundle(Bundle bundle) {
        bundles.add(bundle);
    }
}
