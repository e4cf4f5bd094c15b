/*
 * Process-wide singleton that holds the current game id, a target WebView and a JavaScript call
 * template. setCallScript builds the template from a function name. evaluateScript fills the
 * template's placeholder with wrapped params and runs it on the view. reset clears the view and
 * the template but keeps gameId.
 */
package app.web;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.n.activity.ActivityWebView;

import strings.StringDecoder;

public class WebBridge {

    /**
     * The holder defers creating the instance until getInstance first touches it, and class
     * initialization creates it only once.
     */
    public static class Holder {
        public static WebBridge instance = new WebBridge();
    }

    private WebBridge() {
    }

    public static WebBridge getInstance() {
        return Holder.instance;
    }

    public int gameId = -1;

    public WebView webView;

    public String script;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebBridge setGameId(int gameId) {
        this.gameId = gameId;
        return this;
    }

    public void reset() {
        webView = null;
        script = null;
    }

    public void evaluateScript(String params) {
        // Nothing runs when no template is stored, either because it was never set or because
        // reset cleared it.
        if (TextUtils.isEmpty(script)) return;

        // Substitute the params into a copy so the stored script keeps its placeholder
        String callScript = script;
        // Empty or null params leave the template unchanged, placeholder included.
        if (!TextUtils.isEmpty(params)) {
            String jsonParams = TextUtils.concat(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                params,
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                        ).toString();
            callScript = script.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonParams);
        }
        // Checked after substitution, so without a view the call is dropped silently.
        if (webView == null) return;

        if (webView instanceof ActivityWebView) {
            ((ActivityWebView) webView).evaluateScript(callScript);
        } else {
            // Other views use the platform call, whose result value is ignored.
            webView.evaluateJavascript(callScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    }

    public void setCallScript(String funcName) {
        if (TextUtils.isEmpty(funcName)) return;

        // The name is wrapped in a prefix and a suffix unless it already ends with the checked
        // suffix; in that case it only gets the prefix.
        if (!funcName.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            script = TextUtils.concat(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            funcName,
                            StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .toString();
        } else {
            script = TextUtils.concat(
                            StringDecoder.decode(new byte[]{}, new byte[]{}), funcName)
                        .toString();
        }
    }
}
