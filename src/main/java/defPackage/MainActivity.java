/*
 * Flutter host activity that connects several app channels to the engine's binary messenger and
 * turns launch intents into messages for the Dart side. At engine setup, and again in onNewIntent,
 * it reads three string extras (a link, an action and a payload) and handles each only when it is
 * non-blank. Every resulting send is posted to a main-thread handler with a 500 ms delay, and
 * onDestroy clears that handler's queue. A static EventSink, set by ListenerAdapter through
 * ListenerHolder, holds the current event stream subscriber.
 */
package defPackage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.strings.BackupRequester;
import app.strings.BridgeCaller;
import platform.bridge.BridgePlugin;
import app.strings.ClientHolder;
import app.strings.NetworkRequester;
import strings.StringDecoder;
import app.strings.WidgetHelper;

import io.flutter.embedding.engine.FlutterEngine;

import messaging.EventChannel;

import embedding.FlutterActivity;

import runtime.AccessMarker;
import runtime.Checks;
import runtime.ValueHolder;

import collections.MapUtils;
import collections.QueryEncoder;

import text.StringChecks;
import text.StringMatcher;

import core.Failure;
import core.KeyValueFactory;
import core.Result;
import kotlin.Unit;

public final class MainActivity extends FlutterActivity {
    /**
     * Keys decoded once at class load. queryKey is both the URI parameter read from deep links and
     * the single key of every query-encoded send.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String linkExtraKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String queryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final ListenerHolder listenerHolder = new ListenerHolder(null);
    /**
     * Shared by all instances; null until Dart subscribes, and null again after it cancels.
     */
    public static EventChannel.EventSink listener;
    /**
     * Bound to the main looper, so every delayed send runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final void dispatchEvent(final String validation_message, final String passport) {
        // Sends one map of three entries: a fixed pair, plus the two arguments under their own
        // keys.
        ClientHolder.instance.send(StringDecoder.decode(new byte[]{}, new byte[]{}), MapUtils.mapOf(KeyValueFactory.of(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), KeyValueFactory.of(StringDecoder.decode(new byte[]{}, new byte[]{}), validation_message), KeyValueFactory.of(StringDecoder.decode(new byte[]{}, new byte[]{}), passport)));
    }

    public final void handleDeepLink(String raw_link) {
        // Only a URI whose path is non-empty and equals the decoded constant is acted on; any
        // other link, including one with no path, is ignored without a message.
        final Uri uri = Uri.parse(raw_link);
        CharSequence path = uri.getPath();
        boolean isEmpty = true;
        if (!(path == null || path.length() == 0)) {
            isEmpty = false;
        }
        if (!isEmpty && Checks.isEqual(path, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // A mutable holder is needed because the delayed lambda can capture only effectively
            // final locals, while this value is assigned more than once.
            final ValueHolder validation_message = new ValueHolder<>();
            validation_message.value = "";
            try {
                Result.ResultCompanion companion = Result.companion;
                String queryParameter = uri.getQueryParameter(queryKey);
                if (queryParameter == null) {
                    queryParameter = "";
                }
                validation_message.value = queryParameter;
                // If decoding throws, the catch leaves the holder with the last value set (the raw
                // parameter, or the empty string), and the send still happens. The Result objects
                // built here are not kept.
                validation_message.value = StringMatcher.urlDecode(queryParameter).toString();
                Result.of(Unit.INSTANCE);
            } catch (Throwable e) {
                Result.ResultCompanion companion = Result.companion;
                Result.of(Failure.of(e));
            }
            Handler handler = this.handler;
            if (handler != null) {
                // The message goes out 500 ms later, so a link handled just before the activity is
                // destroyed is dropped when onDestroy clears the queue.
                handler.postDelayed(() -> sendLinkEvent(validation_message), 500L);
            }
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        try {
            // A failed plugin registration is only logged; the channel setup below still runs.
            flutterEngine.getPlugins().add(new BridgePlugin());
        } catch (Exception e) {
            Log.i(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        // The messenger reaches ClientHolder before any intent extra is processed, so the sends
        // posted below run after the client is set.
        ClientHolder.instance.setClient(flutterEngine.getDartExecutor().getBinaryMessenger());
        BackupRequester.instance.setupChannel(flutterEngine.getDartExecutor().getBinaryMessenger());
        BridgeCaller.instance.initChannel(flutterEngine.getDartExecutor().getBinaryMessenger());
        NetworkRequester.instance.setupChannel(flutterEngine.getDartExecutor().getBinaryMessenger());
        Intent intent = this.getIntent();
        String link = intent != null ? intent.getStringExtra(linkExtraKey) : null;
        // True only when link is non-null and not blank; the same test gates the action and
        // payload extras.
        if ((link == null || StringChecks.isBlank(link) ? 1 : 0) == 0) {
            this.handleDeepLink(link);
        }
        Intent intent2 = this.getIntent();
        String action = intent2 != null ? intent2.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        if ((action == null || StringChecks.isBlank(action) ? 1 : 0) == 0) {
            this.handleAction(action);
        }
        Intent intent3 = this.getIntent();
        String payload = intent3 != null ? intent3.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        if ((payload == null || StringChecks.isBlank(payload) ? 1 : 0) == 0) {
            this.handleIntentPayload(payload, this.getIntent());
        }
        // The EventChannel is registered after the extras are handled, and its subscriptions go to
        // ListenerAdapter.
        new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), StringDecoder.decode(new byte[]{}, new byte[]{})).setStreamHandler(new ListenerAdapter());
        WidgetHelper.instance.updateAllWidgets(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every pending callback and message, so no delayed send runs
            // after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity is handled with the same three extras as at
        // engine setup, but they are read from the passed intent rather than from getIntent().
        String link = intent.getStringExtra(linkExtraKey);
        if ((link == null || StringChecks.isBlank(link) ? 1 : 0) == 0) {
            this.handleDeepLink(link);
        }
        String action = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if ((action == null || StringChecks.isBlank(action) ? 1 : 0) == 0) {
            this.handleAction(action);
        }
        String payload = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if ((payload == null || StringChecks.isBlank(payload) ? 1 : 0) == 0) {
            this.handleIntentPayload(payload, intent);
        }
    }

    /**
     * Returns a context whose configuration sets fontScale to 1.0, so the system font size setting
     * does not enlarge text; a null context returns null.
     */
    public final Context resetFontScale(Context context) {
        if (context == null) {
            return null;
        }
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    public final void handleIntentPayload(String payload, Intent intent) {
        // Acts only when payload equals the decoded constant and both further extras are present;
        // if either is missing, handling ends with nothing sent. The extra read into raw_link is
        // passed to dispatchEvent as its validation_message.
        if (Checks.isEqual(payload, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String raw_link = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (raw_link == null) {
                return;
            }
            String passport = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (passport == null) {
                return;
            }
            Handler handler = this.handler;
            if (handler != null) {
                handler.postDelayed(() -> dispatchEvent(raw_link, passport), 500L);
            }
        }
    }

    public final void handleAction(String action) {
        // Switch on the hash of the action, then confirm it with equals
        switch (action.hashCode()) {
            // Three of the four recognised actions break out of the switch to the resume send. A
            // hash match whose equals check fails returns without sending, as does an unknown
            // hash.
            case -1804598325:
                if (!action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return;
                }
                break;
            case -329529639:
                if (!action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return;
                }
                break;
            case 1823390295:
                if (!action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return;
                }
                break;
            // The only action that schedules the start event instead; it returns here so the
            // resume send below is skipped.
            case 1852244278: {
                if (!action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return;
                }
                Handler handler = this.handler;
                if (handler != null) {
                    handler.postDelayed(() -> sendStartEvent(), 500L);
                }
                return;
            }
            default:
                return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.postDelayed(() -> sendResumeEvent(), 500L);
        }
    }

    public static final void sendStartEvent() {
        // Query-encodes queryKey paired with a fixed decoded value.
        ClientHolder.instance.send(StringDecoder.decode(new byte[]{}, new byte[]{}), QueryEncoder.encode(KeyValueFactory.of(queryKey, StringDecoder.decode(new byte[]{}, new byte[]{}))));
    }

    public static final EventChannel.EventSink getListener() {
        return listener;
    }

    public static final void setListener(EventChannel.EventSink sink) {
        listener = sink;
    }

    public static final void sendLinkEvent(ValueHolder holder) {
        // The holder's value is read when the delayed send runs, after handleDeepLink has finished
        // setting it.
        ClientHolder.instance.send(StringDecoder.decode(new byte[]{}, new byte[]{}), QueryEncoder.encode(KeyValueFactory.of(queryKey, holder.value)));
    }

    public static final void sendResumeEvent() {
        ClientHolder.instance.send(StringDecoder.decode(new byte[]{}, new byte[]{}), QueryEncoder.encode(KeyValueFactory.of(queryKey, StringDecoder.decode(new byte[]{}, new byte[]{}))));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The font-scale reset is applied before the superclass attaches, so the activity's
        // resources are created from the adjusted context.
        super.attachBaseContext(this.resetFontScale(newBase));
    }

    /**
     * Static helper reached as listenerHolder; its accessors forward to MainActivity's static
     * listener.
     */
    public static final class ListenerHolder {
        public final void setListener(EventChannel.EventSink sink) {
            MainActivity.setListener(sink);
        }

        public final EventChannel.EventSink getListener() {
            return MainActivity.getListener();
        }

        public ListenerHolder() {
        }

        public final void launch(Context context, String link) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), link);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the activity start when
            // context is not an activity.
            intent.addFlags(268435456);
            context.startActivity(intent);
        }

        /**
         * The marker argument is ignored; listenerHolder is built through this constructor with
         * null.
         */
        public ListenerHolder(AccessMarker marker) {
            this();
        }
    }

}
