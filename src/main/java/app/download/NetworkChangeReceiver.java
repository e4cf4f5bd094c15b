/*
 * Receives broadcasts and routes them by action string to the download queue. Two cases start a
 * new thread that asks DownloadQueue to ensure its service is running: one fixed action, and a
 * network-change action whose NetworkInfo extra reports a connection. Any other action must carry
 * a ConnectionEvent extra. That event goes through dispatch, first to the queue's shared listeners
 * and then to the observers registered for the event's id. createIntentFilter builds the set of
 * actions the receiver is registered for.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;

import strings.StringDecoder;
import model.ConnectionEvent;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    // Hands the event to every listener callback that matches the action; a null listener ends the dispatch.
    public final void dispatch(String action, ConnectionEvent connectionEvent, List<DownloadListener> list) {
        for (DownloadListener listener : list) {
            if (listener == null) {
                break;
            }
            // The action is compared against each known string in turn; an action that matches
            // none of them calls nothing on that listener.
            if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                listener.onTaskAdded(connectionEvent);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                listener.onTaskStarted(connectionEvent);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                listener.onTaskProgress(connectionEvent);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                listener.onTaskPaused(connectionEvent);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                listener.onTaskCompleted(connectionEvent);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                listener.onTaskFailed(connectionEvent);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // These last three callbacks receive only the event id, not the whole event.
                listener.onTaskRemoved(connectionEvent.id);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                listener.onTaskCancelled(connectionEvent.id);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                listener.onTaskResumed(connectionEvent.id);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // A null or empty action falls through, and the broadcast is ignored.
            if (action != null && !"".equals(action)) {
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // The call runs on a new thread, so onReceive returns without waiting for
                    // ensureServiceRunning.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DownloadQueue.getInstance(context).ensureServiceRunning(true);
                        }
                    }).start();
                    return;
                } else if (!action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    ConnectionEvent connectionEvent = (ConnectionEvent) intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (connectionEvent != null) {
                        DownloadQueue instance = DownloadQueue.getInstance(context);
                        List<DownloadListener> listeners = instance.getListeners();
                        dispatch(action, connectionEvent, listeners);
                        // Per-task observers are looked up by event id after the shared listeners
                        // have run; a null list means no observer is registered for that id.
                        List<DownloadListener> list = instance.getObservers().get(connectionEvent.id);
                        if (list != null) {
                            dispatch(action, connectionEvent, list);
                            return;
                        }
                        return;
                    }
                    return;
                } else {
                    NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // A missing NetworkInfo, or one that is not connected, ends here without
                    // touching the queue.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DownloadQueue.getInstance(context).ensureServiceRunning(true);
                            }
                        }).start();
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Takes one action from the constructor and adds the rest with addAction; a receiver
     * registered with this filter gets broadcasts only for these actions.
     */
    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return intentFilter;
    }
}
