/*
 * Routes a WebView's JavaScript and page callbacks to an optional WebViewEventListener. Console
 * messages are turned into one text line and logged; errors also reach the listener and are built
 * into an event report. JavaScript alerts and confirms are answered at once, with no dialog shown,
 * and progress is passed on to the listener before the default handling.
 */
package app.prefs3;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.bundle.ExtraEventParams;
import app.bundle.ParamUtilsKt;
import strings.StringDecoder;

public final class BridgeChromeClient extends WebChromeClient {

    public final WebViewEventListener listener;

    public BridgeChromeClient(WebViewEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The text joins the message level, source id, line number and message, each after a fixed
        // decoded label, and is reused by both log branches and the event.
        String details = StringDecoder.decode(new byte[] {}, new byte[] {}) + consoleMessage.messageLevel() +
            StringDecoder.decode(new byte[] {}, new byte[] {}) + consoleMessage.sourceId() +
            StringDecoder.decode(new byte[] {}, new byte[] {}) + consoleMessage.lineNumber() +
            StringDecoder.decode(new byte[] {}, new byte[] {}) + consoleMessage.message();
        ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
        // Only console errors reach the listener and the event report.
        if (level == ConsoleMessage.MessageLevel.ERROR) {
            // Logs the error with the helper's default arguments; the trailing 2 and nulls are
            // passed unchanged.
            ParamUtilsKt.logError(
                StringDecoder.decode(
                    new byte[] {},
                    new byte[] {}
                ) +
                details, null, 2, null);

            // Listener is optional; with null, the error is still logged and reported.
            WebViewEventListener bridgeListener = listener;
            if (bridgeListener != null) {
                bridgeListener.onConsoleMessage(consoleMessage);
            }

            (new ExtraEventParams())
                .setTag(
                    StringDecoder.decode(new byte[] {}, new byte[] {}))
                .setScreenName(
                    StringDecoder.decode(new byte[] {},
                        new byte[] {}))
                .setMessage(details)
                .build()
                .toSource();
        } else {
            // Every level other than ERROR, such as LOG or WARNING, is only logged at info level.
            ParamUtilsKt.logInfo(
                StringDecoder.decode(new byte[] {}, new byte[] {}
                ) +
                details, null, 2, null);
        }

        // The super result decides whether the WebView also handles the message itself.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming at once lets a page's alert() return immediately without any UI.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Cancelling makes a page's confirm() return false, so pages always see the user as
        // declining.
        result.cancel();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The listener hears progress first, then the default handling runs.
        if (listener != null) {
            listener.onProgressChanged(view, newProgress);
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }
}
