/*
 * Sends push-related analytics events. Each method fills a Bundle with name "_push", an action
 * string and method-specific fields, then logs it under one fixed event id. Token, init and
 * bind-server events are first checked by SamplingGate against a limit read from Metrics and
 * clamped to 0..1000; the other events are logged unconditionally.
 */
package push.analytics;

import android.os.Bundle;

import analytics.AnalyticsClient;

import app.startup.hooks.Metrics;

import app.util2.SamplingGate;

import app.analytics2.AppFacade;

public class PushEventLogger {
    /**
     * Logs receipt of a message, with the push type as trigger and extra as container.
     */
    public static void logReceiveMessage(String pushType, String extra) {
        Bundle data = new Bundle();
        data.putString("name_s", "_push");
        data.putString("action_s", "sdk_receive_msg");
        data.putString("trigger_s", pushType);
        data.putString("container_s", extra);
        AnalyticsClient.getInstance().logEvent(67244405, data);
    }

    /**
     * touchType goes to type_s and pushId to url_s, alongside the source, trigger and container.
     */
    public static void logPushNotifyClick(String action, String extra, String touchType, String pushId, String fromSource) {
        Bundle data = new Bundle();
        data.putString("from_source_s", fromSource);
        data.putString("name_s", "_push");
        data.putString("action_s", "push_notify_click");
        data.putString("trigger_s", action);
        data.putString("type_s", touchType);
        data.putString("url_s", pushId);
        data.putString("container_s", extra);
        AnalyticsClient.getInstance().logEvent(67244405, data);
    }

    /**
     * The mapping differs from logPushNotifyClick: pushId goes to type_s and msgType to url_s.
     */
    public static void logPushShowMessage(String pushAction, String extra, String pushId, String msgType) {
        Bundle data = new Bundle();
        data.putString("name_s", "_push");
        data.putString("action_s", "push_show_message");
        data.putString("trigger_s", pushAction);
        data.putString("type_s", pushId);
        data.putString("url_s", msgType);
        data.putString("container_s", extra);
        AnalyticsClient.getInstance().logEvent(67244405, data);
    }

    public static void logOfflineMessageClick(String pushType, String extra) {
        Bundle data = new Bundle();
        data.putString("name_s", "_push");
        data.putString("action_s", "jpush_offline_msg_click");
        data.putString("trigger_s", pushType);
        data.putString("container_s", extra);
        AnalyticsClient.getInstance().logEvent(67244405, data);
    }

    public static void logToken(String token) {
        // Skipped unless SamplingGate admits this call at the configured limit, which is always
        // between 0 and 1000; how that number maps to a share is up to SamplingGate.
        if (!SamplingGate.isInPercentage(AppFacade.getContext(), getPushLimit())) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("name_s", "_push");
        data.putString("action_s", "token");
        data.putString("container_s", token);
        AnalyticsClient.getInstance().logEvent(67244405, data);
    }

    public static void logInit() {
        if (!SamplingGate.isInPercentage(AppFacade.getContext(), getPushLimit())) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("name_s", "_push");
        data.putString("action_s", "init");
        AnalyticsClient.getInstance().logEvent(67244405, data);
    }

    /**
     * Type 1 picks one category string and any other value picks category_default; result_code_s
     * is fixed to server, and the result goes to container_s.
     */
    public static void logBindServer(int type, String result) {
        if (!SamplingGate.isInPercentage(AppFacade.getContext(), getPushLimit())) {
            return;
        }
        String category = type == 1 ? "category_jpush" : "category_default";
        Bundle data = new Bundle();
        data.putString("name_s", "_push");
        data.putString("action_s", "bind");
        data.putString("category_s", category);
        data.putString("result_code_s", "server");
        data.putString("container_s", result);
        AnalyticsClient.getInstance().logEvent(67244405, data);
    }

    public static int getPushLimit() {
        // Reads an int with a default of 1000 and clamps it; for example, 1500 becomes 1000 and -5
        // becomes 0.
        return clamp(Metrics.readInt("", 1000));
    }

    public static int clamp(int i) {
        if (i > 1000) i = 1000;
        else if (i < 0) i = 0;
        return i;
    }

    /**
     * Not sampled, unlike logBindServer. exception must be non-null, and container_s holds its
     * message, which can itself be null.
     */
    public static void logBindError(int type, Exception exception) {
        String category = type == 1 ? "category_jpush" : "category_default";
        Bundle data = new Bundle();
        data.putString("name_s", "_push");
        data.putString("action_s", "bind");
        data.putString("category_s", category);
        data.putString("result_code_s", "error");
        data.putString("container_s", exception.getMessage());
        AnalyticsClient.getInstance().logEvent(67244405, data);
    }

    /**
     * Same shape as logBindError, but stores the numeric code as its decimal string; for example,
     * 403 becomes "403".
     */
    public static void logBindFailure(int type, int code) {
        String category = type == 1 ? "category_jpush" : "category_default";
        Bundle data = new Bundle();
        data.putString("name_s", "_push");
        data.putString("action_s", "bind");
        data.putString("category_s", category);
        data.putString("result_code_s", "error");
        data.putString("container_s", String.valueOf(code));
        AnalyticsClient.getInstance().logEvent(67244405, data);
    }
}
