/*
 * An OkHttp EventListener.Factory that gives each call its own listener and RequestMetrics, built
 * with the factory's enabled flag. The listener turns OkHttp's call events into
 * SystemClock.elapsedRealtime timestamps: callStart creates the call and timing records,
 * connectStart a connection record, and later events fill them in. responseHeadersEnd stores the
 * response and its URL, and callEnd or callFailed closes the call record and publishes it to
 * MetricsHub when enabled. The methods rely on OkHttp's event order: timing is null until
 * callStart and connection until connectStart.
 */
package metrics;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.net.InetAddress;

import app.net2.RequestMetrics;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/** Records the timings of each call into a RequestMetrics and hands it to MetricsHub when the call ends. */
public class MetricsEventFactory implements EventListener.Factory {
    public final boolean enabled;

    public MetricsEventFactory(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public EventListener create(Call call) {
        // A fresh RequestMetrics per call keeps concurrent calls from writing into the same
        // record.
        return new CallListener(new RequestMetrics(enabled));
    }

    /**
     * One instance per call; its fields carry the records made by earlier events to the events
     * that come after them.
     */
    public static class CallListener extends EventListener {
        public final RequestMetrics metrics;
        public RequestMetrics.CallMetrics callMetrics;
        public RequestMetrics.ConnectionMetrics connection;
        public RequestMetrics.TimingMetrics timing;
        /**
         * Set by requestHeadersStart and used as the start of both the header and the body ranges.
         */
        public long requestStart;

        public CallListener(RequestMetrics metrics) {
            this.metrics = metrics;
        }

        @Override
        public void callStart(Call call) {
            // One timestamp is shared by all four records so their start times agree.
            long now = SystemClock.elapsedRealtime();
            metrics.onCallStart(call, now);
            callMetrics = metrics.newCall();
            callMetrics.onStart(now);
            timing = callMetrics.newTimings();
            timing.onCallStartTime(now);
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            timing.onDnsStart(SystemClock.elapsedRealtime());
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            long now = SystemClock.elapsedRealtime();
            // The lookup's start was stored by dnsStart; here the same instant is passed for both
            // arguments.
            timing.onDnsTimes(now, now);
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            long now = SystemClock.elapsedRealtime();
            // Each connect attempt gets a new connection record; if OkHttp tries several routes,
            // the field keeps the latest one.
            connection = callMetrics.newConnection();
            connection.onConnectStart(now, inetSocketAddress, proxy);
            timing.onConnectStart(now);
        }

        @Override
        public void secureConnectStart(Call call) {
            long now = SystemClock.elapsedRealtime();
            // The start of TLS also marks the end of the plain socket connect on this record.
            connection.setConnectEndTime(now);
            connection.onTlsStart(now);
            timing.onSecureStart(now);
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            long now = SystemClock.elapsedRealtime();
            connection.onTlsEnd(now);
            timing.onSecureEnd(now);
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            long now = SystemClock.elapsedRealtime();
            // In OkHttp this follows secureConnectEnd, so it closes the whole connect, TLS
            // included.
            connection.onConnectEnd(now);
            timing.onConnectEnd(now, call.request());
        }

        @Override
        public void requestHeadersStart(Call call) {
            requestStart = SystemClock.elapsedRealtime();
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            timing.onRequestTimes(requestStart, SystemClock.elapsedRealtime());
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            // Called again with the same start, so for a request with a body the later end is
            // passed last.
            timing.onRequestTimes(requestStart, SystemClock.elapsedRealtime());
        }

        @Override
        public void responseHeadersStart(Call call) {
            // The body timing is marked when the response headers begin to arrive.
            timing.onBodyTimes(SystemClock.elapsedRealtime());
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            timing.onResponseHeaders(response, SystemClock.elapsedRealtime());
            metrics.recordResponse(response);
            // Each response overwrites this, so after redirects the last response's URL remains.
            metrics.connection = response.request().url();
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            // OkHttp fires no connectStart when a pooled connection is reused, so connection can
            // still be null here.
            if (connection != null) {
                connection.onResponseEnd(SystemClock.elapsedRealtime());
            }
        }

        @Override
        public void callEnd(Call call) {
            long now = SystemClock.elapsedRealtime();
            // OkHttp ends a call with either callEnd or callFailed, and both close the call record
            // before publishing.
            callMetrics.onEnd(now);
            metrics.onCallEnd(call, now);
            publish();
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            long now = SystemClock.elapsedRealtime();
            callMetrics.onEnd(now);
            metrics.onCallFailed(ioe, call, now);
            publish();
        }

        public void publish() {
            // With enabled false the records are still filled but never handed to MetricsHub.
            if (metrics.enabled) {
                MetricsHub.publish(metrics);
            }
        }
    }
}
