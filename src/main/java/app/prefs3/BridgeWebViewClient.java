/*
 * Handles a WebView's loading callbacks and passes them to an optional WebViewEventListener.
 * Network, resource and HTTP failures all go through reportLoadError, which drops failures not
 * tied to the page, then writes crash-log lines, builds an event and tells the listener. SSL
 * errors are logged, reported and cancelled. Request interception consults WebViewCache unless the
 * url matches a decoded pattern. Url overrides are offered to the listener first; if it declines,
 * the url is loaded into the same view.
 */
package app.prefs3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import app.bundle.ExtraEventParams;
import app.bundle.ParamUtilsKt;
import app.checks.Checks;
import strings.StringDecoder;
import app.text.StringChecks;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BridgeWebViewClient extends WebViewClient {

    public final WebViewEventListener listener;
    public final String logTag;

    public BridgeWebViewClient() {
        this(null);
    }

    public BridgeWebViewClient(WebViewEventListener listener) {
        this.listener = listener;
        this.logTag = StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    /**
     * The url check runs before any logging, so skipped failures leave no trace at all.
     */
    public final void reportLoadError(WebView webView, String eventName, int errorCode, String detail, String url) {
        // Only errors for the page itself are reported; a missing url counts only for code -12.
        if (url != null) {
            boolean urlMatches = Checks.matchesUrl(url, webView.getUrl());
            boolean originalUrlMatches = Checks.matchesUrl(url, webView.getOriginalUrl());
            // Returns when Checks.matchesUrl accepts the url against neither the view's current
            // nor its original url, and always for code -1. An HTTP 404 on a page url passes; a
            // failing image url that matches neither is dropped.
            if (!urlMatches && !originalUrlMatches || errorCode == -1) {
                return;
            }
        } else if (errorCode != -12 || errorCode == -1) {
            // With a null url, only code -12 continues; every other code returns here.
            return;
        }

        // First crash-log line, with the failing url and the view's original url, written for
        // every failure that passed the filter.
        ParamUtilsKt.reportCrash(
            StringDecoder.decode(new byte[] {}, new byte[] {}) +
            url +
            StringDecoder.decode(new byte[] {}, new byte[] {}) +
            webView.getOriginalUrl(),
            logTag
        );

        // The second report, the event and the listener call run only for a non-empty url accepted
        // by StringChecks.matchesPrefix, so the null-url case with code -12 stops after the first
        // log line.
        if (!TextUtils.isEmpty(url) && StringChecks.matchesPrefix(url, webView.getUrl(), false, 2, null)) {
            ParamUtilsKt.reportCrash(
                eventName +
                    "" +
                    errorCode +
                    StringDecoder.decode(new byte[] {}, new byte[] {}) +
                    detail, logTag);

            // The event carries the event name, failing url, and the code and detail joined into
            // its tag name.
            new ExtraEventParams()
                .setTag(
                    StringDecoder.decode(
                        new byte[] {},
                        new byte[] {}
                    )
                )
                .setScreenName(eventName)
                .setDetail(url)
                .setTagName(
                    StringDecoder.decode(
                        new byte[] {},
                        new byte[] {}
                    ) + errorCode + StringDecoder.decode(new byte[] {}, new byte[] {}) + detail
                )
                .build()
                .toSource();

            WebViewEventListener webViewEventListener = listener;
            if (webViewEventListener != null) {
                // The null fallback never applies here, because the guard above needs a non-empty
                // url.
                webViewEventListener.onReceivedError(errorCode, detail, url == null ? "" : url);
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        // Listener failures are caught, printed and crash-logged so they never escape into the
        // WebView callback.
        try {
            if (listener != null) {
                listener.onReceivedTitle(webView, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ParamUtilsKt.reportCrash(
                    StringDecoder.decode(new byte[] {}, new byte[] {}) +
                    e,
                logTag);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);

        // Listener failures are caught and logged the same way as in onPageFinished.
        try {
            if (listener != null) {
                listener.onPageFinished(url, webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ParamUtilsKt.reportCrash(
                    StringDecoder.decode(new byte[] {}, new byte[] {}) +
                    e,
                logTag);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        // The legacy callback wraps the description between a decoded prefix and a closing brace
        // before reporting.
        reportLoadError(
            webView,
            StringDecoder.decode(new byte[] {}, new byte[] {}),
            errorCode,
            StringDecoder.decode(new byte[] {}, new byte[] {})
            + description + "}",
            failingUrl
        );
    }

    @Override
    @RequiresApi(23)
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);

        // With a null request, String.valueOf yields the text "null", so reportLoadError gets a
        // non-null url and its null branch is not taken.
        reportLoadError(
            webView,
            StringDecoder.decode(new byte[] {}, new byte[] {}),
            error.getErrorCode(),
            String.valueOf(error.getDescription()),
            String.valueOf(request != null ? request.getUrl() : null)
        );
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);

        // The HTTP status, such as 404 or 500, is passed as the error code and the reason phrase
        // as the detail.
        reportLoadError(
            webView,
            StringDecoder.decode(new byte[] {}, new byte[] {}),
            errorResponse.getStatusCode(),
            errorResponse.getReasonPhrase(),
            String.valueOf(request != null ? request.getUrl() : null)
        );
    }

    @Override
    @SuppressLint("WebViewClientOnReceivedSslError")
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // The whole SslError is turned into text for the crash log and the event.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
        builder.append(error);
        ParamUtilsKt.reportCrash(builder.toString(), logTag);
        (new ExtraEventParams())
            .setTag(StringDecoder.decode(new byte[] {}, new byte[] {}))
            .setScreenName(StringDecoder.decode(new byte[] {},
                new byte[] {}))
            .setTagName(String.valueOf(error))
            .build()
            .toSource();

        // Cancelling aborts the load, so a page with any certificate error is not shown.
        if (handler != null) {
            handler.cancel();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A url matching the pattern skips the cache and gets the default behaviour at once.
        if (matchesBlockedPattern(request.getUrl().toString())) {
            return super.shouldInterceptRequest(view, request);
        }

        WebViewCache cache = WebViewCache.INSTANCE;
        WebResourceResponse cachedResponse = null;
        // The cache answers only for requests its isBlocked check accepts; a null answer also
        // falls back to default loading.
        if (cache.isBlocked(request)) {
            Context context = view.getContext();
            cachedResponse = cache.shouldInterceptRequest(context, request);
        }

        return cachedResponse != null ? cachedResponse : super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Each override request is written to the crash log before any decision.
        ParamUtilsKt.reportCrash(
            StringDecoder.decode(new byte[] {}, new byte[] {}) +
            request.getUrl(),
            logTag
        );

        // Without a listener, handled is false.
        boolean handled = listener != null ? listener.shouldOverrideUrl(request.getUrl().toString()) : false;
        if (handled) {
            return true;
        } else {
            // Loading the url here and returning true keeps navigation in this view instead of
            // letting the system choose.
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A url with no scheme returns false, so the WebView loads it itself and the listener is
        // not asked.
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }

        boolean handled = listener != null ? listener.shouldOverrideUrl(url) : false;
        if (handled) {
            return true;
        } else {
            view.loadUrl(url);
            return true;
        }
    }

    public final boolean matchesBlockedPattern(String str) {
        // The pattern is compiled again on every call, including once per intercepted request.
        Pattern compiledPattern = Pattern.compile(
            StringDecoder.decode(
                new byte[] {},
                new byte[] {}
            )
        );
        Matcher matcher = compiledPattern.matcher(str);
        // find() matches anywhere in the url, not only the whole string.
        return matcher.find();
    }
}
