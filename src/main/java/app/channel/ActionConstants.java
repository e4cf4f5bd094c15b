package app.channel;

import android.os.Bundle;

import app.analytics2.AppFacade;

/** Reports the timings of one network call as an analytics event. */
public final class ActionConstants {

    public static void logCall(String callId, String url, byte protocol, int redirectCount, long tlsTime, long tcpTime,
                               long callTime, long processTime, String success, String failure, long connectTime,
                               long requestTime, long requestStart, long responseStart, long responseTime, long dnsTime,
                               String statusCode, String params, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("call_id", callId);
        bundle.putString("url", url);
        bundle.putByte("protocol", protocol);
        bundle.putInt("redirects", redirectCount);
        bundle.putLong("tls_ms", tlsTime);
        bundle.putLong("tcp_ms", tcpTime);
        bundle.putLong("call_ms", callTime);
        bundle.putLong("process_ms", processTime);
        bundle.putString("success", success);
        bundle.putString("failure", failure);
        bundle.putLong("connect_ms", connectTime);
        bundle.putLong("request_ms", requestTime);
        bundle.putLong("request_start", requestStart);
        bundle.putLong("response_start", responseStart);
        bundle.putLong("response_ms", responseTime);
        bundle.putLong("dns_ms", dnsTime);
        bundle.putString("status", statusCode);
        bundle.putString("params", params);
        bundle.putString("source", source);
        AppFacade.dispatchEvent("", 67244405, bundle);
    }
}
