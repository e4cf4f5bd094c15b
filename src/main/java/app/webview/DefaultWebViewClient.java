/*
 * Implements WebViewCallbacks with most callbacks doing nothing or returning false or null. The
 * active paths depend on the activity given to setActivity: downloads go to IntentLauncher,
 * JavaScript dialogs are shown through WebDialogs, and the error view is inflated from the
 * activity. Certificate errors either proceed, when the certificate equals one the user accepted
 * earlier for the same host, or are put to the user in a choice dialog whose answer proceeds or
 * cancels. The accepted certificates and host hashes are static, so every instance shares them for
 * the life of the process.
 */
package app.webview;

import app.cache.IntentLauncher;
import app.cache.UriIntentLauncher;
import app.cache.WebDialogs;

import strings.StringDecoder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talderia.LayoutIds;

public class DefaultWebViewClient implements WebViewCallbacks {
    /**
     * Null until setActivity runs; the JavaScript dialog callbacks then return false, while
     * onDownloadStart and createErrorView pass it on as it is.
     */
    public Activity activity;
    // Hash codes of hosts whose certificate errors the user chose to accept
    public static List<Integer> trustedHostHashes;
    // Certificates the user chose to accept, by host
    private static final Map<String, X509Certificate> acceptedCertificates = new HashMap<>();

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public void onPermissionDenied(WebView webView, String url, String mimeType, String extra) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequestUrl(WebView webView, String url) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return null;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
    }

    @Override
    public void onUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
    }

    @Override
    public void onReceivedError(String url, int requestId, String responseMessage) {
    }

    @Override
    public void onMainFrameError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    @Override
    public void onRequestFocus(WebView webView) {
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        final byte[] ciphertext = {};
        final byte[] key2 = {};
        // The extra launcher argument is decoded anew on each download, and the launcher's boolean
        // is returned unchanged.
        final String launchArgument = StringDecoder.decode(ciphertext, key2);

        return IntentLauncher.launchUrlWithFallback(activity, url, launchArgument);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error, String message) {

        // A null or empty message returns at once, before any call on the handler.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Created lazily on the first error that carries a message, so onConfirm always has a list
        // to add to.
        if (trustedHostHashes == null) {
            trustedHostHashes = new ArrayList<>();
        }

        // The host comes from the message text, not from the WebView or the SslError.
        final String host = UriIntentLauncher.extractHost(message);
        // Null when the certificate cannot be read; a null certificate never matches, so it always
        // leads to the dialog.
        final X509Certificate certificate = getX509Certificate(error);

        // Example: once the user accepts certificate C for host h, a later error for h with an
        // equal C proceeds without a dialog, while a different certificate for h shows the dialog
        // again.
        if (certificate != null && certificate.equals(acceptedCertificates.get(host))) {
            handler.proceed();
        } else {

            // Ask the user; an accepted certificate is remembered for later errors on that host
            WebDialogs.showChoiceDialog(activity, new WebDialogs.ChoiceListener() {

                @Override
                public void onConfirm() {
                    // Proceeds first, then records the host hash and, only if it was readable, the
                    // certificate; with no stored certificate the same host is asked again next
                    // time.
                    handler.proceed();
                    trustedHostHashes.add(host.hashCode());
                    if (certificate != null) {
                        acceptedCertificates.put(host, certificate);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel and decline both cancel the load and record nothing, so the next
                    // error on that host asks again.
                    handler.cancel();
                }

                @Override
                public void onDecline() {
                    handler.cancel();
                }
            });

        }
    }

    @SuppressLint("NewApi")
    private static X509Certificate getX509Certificate(SslError error) {
        try {
            // Any failure, such as a missing certificate or a platform level without
            // getX509Certificate, yields null instead of an exception.
            return error.getCertificate().getX509Certificate();
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest request) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap icon) {
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    @Override
    public void onFormResubmit(WebView webView, Message dontResend, Message resend) {
    }

    @Override
    public void onResubmitRequest(WebView webView, Message dontResend, Message resend) {
    }

    @Override
    public void onCloseWindow(WebView webView) {
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // Each JavaScript dialog callback shows a dialog only when an activity can host it; true
        // means result was handed to WebDialogs, false means it was left untouched.
        if (activity != null) {
            WebDialogs.showAlertDialog(activity, url, message, result);
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (activity != null) {
            WebDialogs.showConfirmDialog(activity, url, message, result);
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (activity != null) {
            WebDialogs.showConfirmDialog(activity, url, message, result);
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (activity != null) {
            // The prompt also receives defaultValue to prefill its input.
            WebDialogs.showPromptDialog(activity, url, message, defaultValue, result);
            return true;
        }
        return false;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
    }

    @Override
    public void onShowFileChooser(ValueCallback<String[]> callback) {
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    @Override
    public View createErrorView() {
        // Relies on setActivity having been called; the layout is inflated with no parent view.
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        return layoutInflater.inflate(LayoutIds.layoutError, null);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
    }
}
