package app.prefs3;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

/**
 * WebView 事件监听器接口
 */
public interface WebViewEventListener {

    /**
     * 页面加载进度变化
     *
     * @param webView  当前 WebView
     * @param progress 加载进度
     */
    void onProgressChanged(WebView webView, int progress);

    /**
     * 页面标题变化
     *
     * @param webView 当前 WebView
     * @param title   页面标题
     */
    void onReceivedTitle(WebView webView, String title);

    /**
     * 页面加载错误
     *
     * @param errorCode 错误码
     * @param url       错误 URL
     * @param err       错误信息
     */
    void onReceivedError(int errorCode, String url, String err);

    /**
     * 页面加载完成
     *
     * @param url     加载完成的 URL
     * @param webView 当前 WebView
     */
    void onPageFinished(String url, WebView webView);

    /**
     * 控制台消息
     *
     * @param consoleMessage 控制台消息
     */
    void onConsoleMessage(android.webkit.ConsoleMessage consoleMessage);

    /**
     * 是否拦截指定 URL
     *
     * @param url 待检测的 URL
     * @return true-拦截，false-不拦截
     */
    boolean shouldOverrideUrl(String url);

    /**
     * onConsoleMessage 的默认实现
     */
    final class WebViewListenerDefaults {
        public static void onConsoleMessage(WebViewEventListener listener, ConsoleMessage consoleMessage) {}
    }
}
