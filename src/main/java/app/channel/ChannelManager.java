/*
 * Initialises the channel layer once and starts it, retrying once after a failed start. Under a
 * class lock, init registers a TrackerHolder listener that forwards events to Tracker,
 * instantiates the given ChannelEntry class reflectively and marks itself initialized, then stores
 * the class and calls doStart. doStart registers an ApiClient metrics listener that sums each
 * request's timings and passes them to ActionConstants.logCall. It then moves queued tasks into
 * ChannelExecutor and sends a Bundle; only if that succeeds does it run DownloadConfig.setup. On
 * failure, startChannel repeats doStart two seconds later on the Bolts background executor.
 */
package app.channel;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import strings.StringDecoder;

import app.net2.ApiClient;
import app.net2.MetricsListener;
import app.net2.RequestMetrics;

import app.tracking2.TrackerHolder;

import analytics.ChannelEntry;
import analytics.Tracker;

import executor.ChannelExecutor;

import bolts.Continuation;
import bolts.Task;

public class ChannelManager {
    /**
     * Set only after the reflective instantiation succeeds, so a RuntimeException thrown from init
     * leaves it false and a later init repeats the whole block.
     */
    public static boolean initialized = false;
    public static Class<? extends ChannelEntry> channelClass = null;
    /**
     * Tasks queued before the start; doStart hands each to ChannelExecutor in list order and then
     * empties the list.
     */
    public static List<Tracker.PendingTask> pendingTasks = new ArrayList<Tracker.PendingTask>();

    public static void init(final Application application, final Class<? extends ChannelEntry> channelClass) {
        synchronized (ChannelManager.class) {
            // A repeat call returns here, before channelClass is stored or a start is attempted.
            if (initialized) {
                return;
            }
            TrackerHolder.setEventListener(new TrackerHolder.EventListener() {

                @Override
                public void onEvent(String appKey, int id, Bundle params) {
                    Tracker.getTracker(appKey).logEvent(id, params);
                }
            });
            if (channelClass != null) {
                try {
                    // Needs a public no-argument constructor; Class.forName also runs static
                    // initialisers. Any failure escapes init as a RuntimeException before
                    // initialized is set.
                    Class.forName(channelClass.getName()).newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            initialized = true;
        }
        // Written outside the lock after the once-only block; isChannelClassUnset reads this
        // field.
        ChannelManager.channelClass = channelClass;
        // retry after two seconds if the first start failed
        if (!doStart(application, channelClass)) {
            // The continuation ignores both the task result and startChannel's return value, so
            // init schedules at most one retry.
            Task.delay(2 * 1000).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    startChannel(application, channelClass);
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
    }

    public static boolean doStart(final Application application, Class<? extends ChannelEntry> channelClass) {
        ApiClient.addMetricsListener(new MetricsListener() {
            @Override
            public void onMetrics(RequestMetrics metrics) {
                String callId = String.valueOf(metrics.id);
                // A missing connectionInfo or connection is replaced by a fixed decoded string, so
                // the contains checks below never see null.
                String requestUrl = metrics.connectionInfo == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : metrics.connectionInfo.toString();
                String source = metrics.connection == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : metrics.connection.toString();
                int position;
                // When the URL contains the decoded marker, everything from the first '?' on is
                // dropped.
                if (requestUrl.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    position = requestUrl.indexOf('?');
                    requestUrl = requestUrl.substring(0, position);
                }

                String serializedParams = "";
                // The text before the first '?' becomes source and the text after it becomes
                // serializedParams. Example: "h/p?a=1" gives "h/p" and "a=1", while "h/p?" leaves
                // a length difference of 1, so a decoded default is used for the params.
                if (source.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    position = source.indexOf('?');
                    String sourceUrl = source.substring(0, position);
                    if (source.length() - sourceUrl.length() > 1) {
                        serializedParams = source.substring(source.indexOf('?') + 1, source.length());
                    } else {
                        serializedParams = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                    source = sourceUrl;
                }

                // One of two single-byte decoded strings, chosen by metrics.ended.
                String success = metrics.ended ? StringDecoder.decode(new byte[]{-0x3d}, new byte[]{}) : StringDecoder.decode(new byte[]{-0x37}, new byte[]{});
                String failure = metrics.failure == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : metrics.failure.getMessage();
                // Counts the entries in calls, not HTTP redirects as such.
                int redirectCount = metrics.calls.size();
                long processTime = metrics.callDuration;
                JSONArray addressList = new JSONArray();
                String statusCode = String.valueOf(metrics.responseCode);
                // Ends as the protocol of the last call in the list; it keeps -0x64 when calls is
                // empty.
                byte protocol = -0x64;
                long callTime = 0;
                long tlsTime = 0;
                long tcpTime = 0;
                long connectTime = 0;
                long requestTime = 0;
                long requestStart = 0;
                long responseTime = 0;
                long responseStart = 0;
                long dnsTime = 0;
                // Every duration is summed over all calls, connections and timings; for example,
                // calls of 30 and 50 give a callTime of 80. dnsTime adds dnsEnd, responseStart
                // adds responseDuration and responseTime adds responseHeadersDuration.
                for (RequestMetrics.CallMetrics call : metrics.calls) {
                    protocol = call.protocol;
                    callTime = callTime + call.duration;

                    for (RequestMetrics.ConnectionMetrics connection : call.connections) {
                        tlsTime = tlsTime + connection.tlsDuration;
                        tcpTime = tcpTime + connection.connectDuration;
                        // Connections without an address, or whose InetAddress is null, add
                        // nothing; repeated host addresses are kept in order.
                        if (connection.address != null) {
                            if (connection.address.getAddress() != null) {
                                addressList.put(connection.address.getAddress().getHostAddress());
                            }
                        }
                    }

                    for (RequestMetrics.TimingMetrics timing : call.timings) {
                        connectTime = connectTime + timing.connectDuration;
                        requestStart = requestStart + timing.requestStart;
                        requestTime = requestTime + timing.requestDuration;
                        dnsTime = dnsTime + timing.dnsEnd;
                        responseStart = responseStart + timing.responseDuration;
                        responseTime = responseTime + timing.responseHeadersDuration;
                    }
                }
                ActionConstants.logCall(callId, requestUrl, protocol, redirectCount, tlsTime, tcpTime, callTime, processTime, success, failure, connectTime, requestTime, requestStart, responseStart, responseTime, dnsTime, statusCode, serializedParams, source);
            }
        });
        for (Tracker.PendingTask task : pendingTasks) {
            ChannelExecutor.getInstance().addTask(task);
        }
        pendingTasks.clear();
        // Becomes false only if the executor calls throw; a null channelClass also lands there
        // through getName. A false result skips DownloadConfig.setup and makes init schedule the
        // retry.
        boolean succ = true;
        try {
            ChannelExecutor.getInstance().setChannelName(channelClass.getName());
            Bundle bundle = new Bundle();
            // The bundle carries the int 4 under a decoded key.
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
            ChannelExecutor.getInstance().sendBundle(bundle);
        } catch (Exception e) {
            succ = false;
        }
        if (succ) {
            DownloadConfig.setup(application);
        }
        return succ;
    }

    /**
     * Takes a raw Class and simply delegates to doStart; the delayed retry in init calls it.
     */
    public static boolean startChannel(Application application, Class channelClass) {
        return doStart(application, channelClass);
    }

    /**
     * The argument is not used; the result depends only on the field written by init.
     */
    public static boolean isChannelClassUnset(String str) {
        return channelClass == null;
    }

}
