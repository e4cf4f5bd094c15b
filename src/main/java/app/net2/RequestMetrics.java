/*
 * Collects timing data for one request as a tree: RequestMetrics holds one CallMetrics per
 * newCall, and each CallMetrics holds ConnectionMetrics and TimingMetrics entries created on
 * demand. Callers pass the timestamps in, and each duration is the passed time minus a field
 * stored by an earlier callback, so callbacks must arrive in order and an unset field counts as 0.
 * toString on each class dumps the public instance fields through reflection.
 */
package app.net2;

import android.os.SystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.analytics2.AppFacade;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import app.net3.NetworkUtils;

public class RequestMetrics {
    /**
     * Seeded once with the current time and shared by all instances to draw each request's id.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());
    public final List<CallMetrics> calls = new ArrayList<>();
    public final long id = RANDOM.nextLong();
    public HttpUrl connection;
    public HttpUrl connectionInfo;
    public boolean ended;
    public boolean enabled = true;
    public IOException failure;
    public long startTime;
    public long callDuration = 0;
    public int responseCode;

    public RequestMetrics(boolean enableMetrics) {
        this.enabled = enableMetrics;
    }

    /**
     * onCallEnd and onCallFailed subtract this start. Example: start 1000 and end 1250 give
     * callDuration 250.
     */
    public void onCallStart(Call call, long i) {
        this.startTime = i;
        this.connectionInfo = call.request().url();
    }

    public CallMetrics newCall() {
        CallMetrics callMetrics = new CallMetrics();
        this.calls.add(callMetrics);
        return callMetrics;
    }

    public void onCallEnd(Call call, long i) {
        this.callDuration = i - this.startTime;
        this.ended = true;
    }

    /**
     * Unlike onCallEnd, this leaves ended false and keeps the exception.
     */
    public void onCallFailed(IOException iOException, Call call, long i) {
        this.callDuration = i - this.startTime;
        this.failure = iOException;
    }

    /**
     * Writes the simple class name, then name=value for each public instance field, e.g.
     * "CallMetrics duration=5 ..."; field order follows reflection and isn't guaranteed.
     */
    public static String stringify(Object obj) {
        StringBuilder builder = new StringBuilder(obj.getClass().getSimpleName());
        for (Field field : obj.getClass().getFields()) {
            try {
                if (!Modifier.isStatic(field.getModifiers())) {
                    builder.append(' ').append(field.getName()).append('=').append(field.get(obj));
                }
            } catch (IllegalAccessException e) {
            }
        }
        return builder.toString();
    }

    public String toString() {
        return stringify(this);
    }

    public void recordResponse(Response httpResponse) {
        this.responseCode = httpResponse.code();
    }

    /**
     * callStart defaults to SystemClock.elapsedRealtime() at creation, so other timestamps should
     * use that clock unless onCallStartTime replaces it.
     */
    public static class TimingMetrics {
        public long callStart = SystemClock.elapsedRealtime();
        public long connectDuration;
        public long connectEnd;
        public long connectStart;
        public long dnsDuration;
        public long dnsEnd;
        public long dnsStart;
        public long dnsStartTime;
        public long requestDuration;
        public long requestEnd;
        public long requestStart;
        public long responseDuration;
        public long responseHeadersDuration;
        public int responseCode;
        public long responseStart;
        public long secureDuration;
        public long secureEnd;
        public long secureStart;

        public TimingMetrics() {
        }

        public void onConnectStart(long i) {
            this.connectStart = i;
        }

        /**
         * connectDuration is measured from secureStart, so onSecureStart must run first.
         */
        public void onConnectEnd(long j, Request httpRequest) {
            this.connectEnd = j;
            this.connectDuration = j - this.secureStart;
        }

        /**
         * Example: requestEnd 500, connectEnd 300 and time 540 give responseHeadersDuration 40,
         * counted from whichever ended later.
         */
        public void onBodyTimes(long j) {
            this.responseStart = j;
            this.responseHeadersDuration = j - Math.max(this.requestEnd, this.connectEnd);
        }

        /**
         * requestDuration is the end minus connectStart, so onConnectStart must run first.
         */
        public void onRequestTimes(long j, long j2) {
            this.requestStart = j;
            this.requestEnd = j2;
            this.requestDuration = j2 - this.connectStart;
        }

        /**
         * The second argument is stored as dnsStartTime, and dnsDuration is that value minus
         * dnsStart.
         */
        public void onDnsTimes(long j, long j2) {
            this.dnsEnd = j;
            this.dnsStartTime = j2;
            this.dnsDuration = j2 - this.dnsStart;
        }

        /**
         * Stores an offset from dnsStartTime rather than a timestamp, so onDnsTimes must run
         * first.
         */
        public void onSecureEnd(long j) {
            this.secureEnd = j - this.dnsStartTime;
        }

        public void onResponseHeaders(Response httpResponse, long j) {
            this.responseDuration = j - this.responseStart;
            this.responseCode = httpResponse.code();
        }

        public void onSecureStart(long j) {
            this.secureStart = j;
            this.secureDuration = j - this.callStart;
        }

        public void onDnsStart(long j) {
            this.dnsStart = j;
        }

        public void onCallStartTime(long j) {
            this.callStart = j;
        }

        public String toString() {
            return RequestMetrics.stringify(this);
        }
    }

    /**
     * Each duration subtracts a time from an earlier call: connect from onConnectStart, TLS from
     * setConnectEndTime, response from onTlsStart.
     */
    public static class ConnectionMetrics {
        public InetSocketAddress address;
        public long connectDuration;
        public long connectEndTime;
        public long connectStartTime;
        public long responseDuration;
        public Proxy proxy;
        public long tlsDuration;
        public long tlsStart;

        public ConnectionMetrics() {
        }

        public void onConnectStart(long i, InetSocketAddress inetSocketAddress, Proxy proxy) {
            this.connectStartTime = i;
            this.address = inetSocketAddress;
            this.proxy = proxy;
        }

        public void onConnectEnd(long j) {
            this.connectDuration = j - this.connectStartTime;
        }

        public void onTlsStart(long j) {
            this.tlsStart = j;
        }

        public void setConnectEndTime(long j) {
            this.connectEndTime = j;
        }

        public void onResponseEnd(long j) {
            this.responseDuration = j - this.tlsStart;
        }

        public void onTlsEnd(long j) {
            this.tlsDuration = j - this.connectEndTime;
        }

        public String toString() {
            return RequestMetrics.stringify(this);
        }
    }

    public static class CallMetrics {
        public final List<ConnectionMetrics> connections = new ArrayList<>();
        public long duration;
        /**
         * Network class sampled once, when the entry is created, from the app-wide context.
         */
        public final byte protocol = NetworkUtils.getNetworkClass(AppFacade.getContext());
        public final List<TimingMetrics> timings = new ArrayList<>();
        public long callStart;

        public CallMetrics() {
        }

        public ConnectionMetrics newConnection() {
            ConnectionMetrics connectionMetrics = new ConnectionMetrics();
            this.connections.add(connectionMetrics);
            return connectionMetrics;
        }

        public TimingMetrics newTimings() {
            TimingMetrics timingMetrics = new TimingMetrics();
            this.timings.add(timingMetrics);
            return timingMetrics;
        }

        public void onStart(long j) {
            this.callStart = j;
        }

        /**
         * Example: onStart(200) then onEnd(260) give duration 60.
         */
        public void onEnd(long j) {
            this.duration = j - this.callStart;
        }

        public String toString() {
            return RequestMetrics.stringify(this);
        }
    }
}
