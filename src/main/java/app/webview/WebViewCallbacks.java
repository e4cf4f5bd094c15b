/*
 * Collects in one interface the page, navigation, resource, error, certificate, authentication,
 * JavaScript-dialog and window events a WebView host can react to, together with a few content
 * suppliers. Most methods pass the WebView and android.webkit request or result objects unchanged,
 * so an implementation decides whether to answer, proceed or cancel them. Boolean returns tell the
 * caller whether the implementation handled the event; WebResourceResponse, Bitmap and View
 * returns supply content, and DefaultWebViewClient returns null or false for most.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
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

public interface WebViewCallbacks {

    void onScaleChanged(WebView view, float oldScale, float newScale);

    void onUnhandledKeyEvent(WebView view, KeyEvent event);

    void onHideCustomView();

    void onPermissionDenied(WebView view, String url, String mimeType, String extra);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);

    /**
     * URL-only form of the interception hook; the next method receives the full WebResourceRequest
     * instead.
     */
    WebResourceResponse shouldInterceptRequestUrl(WebView view, String url);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    void onLoadResource(WebView view, String url);

    void onUpdateVisitedHistory(WebView view, String url, boolean isReload);

    void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);

    /**
     * Deprecated form that carries only the URL, a request id and a message, without the WebView.
     */
    @Deprecated
    void onReceivedError(String url, int requestId, String responseMessage);

    void onMainFrameError(WebView webview, int errorCode, String description, String url);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    void onRequestFocus(WebView view);

    void onPageCommitVisible(WebView view, String url);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * Has no WebView parameter, so an implementation needs its own context, as
     * DefaultWebViewClient does with its activity.
     */
    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    /**
     * Besides the SslError, takes a message string; DefaultWebViewClient reads the host from it
     * and must call proceed or cancel on the handler.
     */
    void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error, String message);

    void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    void onReceivedClientCertRequest(WebView view, ClientCertRequest request);

    void onReceivedTitle(WebView view, String title);

    void onReceivedIcon(WebView view, Bitmap icon);

    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onResubmitRequest(WebView view, Message dontResend, Message resend);

    void onFormResubmit(WebView view, Message dontResend, Message resend);

    void onCloseWindow(WebView view);

    /**
     * The JsResult or JsPromptResult passed here must be completed by whoever handles the dialog.
     */
    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

    void onProgressChanged(WebView view, int newProgress);

    /**
     * The callback takes the chosen values as a String array.
     */
    void onShowFileChooser(ValueCallback<String[]> callback);

    Bitmap getDefaultVideoPoster();

    /**
     * Returns a View built by the implementation; DefaultWebViewClient inflates an error layout
     * from its activity.
     */
    View createErrorView();

    void onPermissionRequest(PermissionRequest request);

}
