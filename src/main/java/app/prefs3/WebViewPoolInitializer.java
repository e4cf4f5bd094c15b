/*
 * Builds the WebViewPool singleton: the synchronized lazy in WebViewPool calls invoke once, which
 * creates a pool with its default size.
 */
package app.prefs3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 创建 WebViewPool 单例的工厂
 */
public final class WebViewPoolInitializer extends Lambda<WebViewPool> implements Function0<WebViewPool> {
    public static final WebViewPoolInitializer INSTANCE = new WebViewPoolInitializer();

    public WebViewPoolInitializer() {
        super(0);
    }

    @Override
    public final WebViewPool invoke() {
        return new WebViewPool(null);
    }
}
