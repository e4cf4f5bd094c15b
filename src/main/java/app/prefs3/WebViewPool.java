/*
 * Keeps a small, lazily built set of LpWebView instances for reuse, shared as one instance reached
 * through holder.getInstance. Each pooled view is created on a MutableContextWrapper. This lets
 * obtainView hand a view out under the lock and rebind it to the caller's context. It also lets
 * recycle destroy a view, rebind its wrapper to the application context and refill one empty slot
 * with a fresh view. The array stays null until initPool runs, which obtainView triggers on first
 * use with the size chosen by the constructor.
 */
package app.prefs3;

import android.content.Context;
import android.content.MutableContextWrapper;

import app.bundle.ParamUtilsKt;
import kotlin.Lazy;
import app.lazy.LazyFactory;
import kotlin.LazyThreadSafetyMode;
import app.runtime.Checks;
import app.runtime.ConstructorMarker;
import strings.StringDecoder;
import com.brilaria.lazyprofit.web.LpWebView;

public final class WebViewPool {

    /**
     * An empty array used only as the monitor in obtainView.
     */
    public final byte[] lock = new byte[0];

    public static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public int poolSize;
    /**
     * Null until initPool runs; each slot holds a ready view, or null once that view has been
     * taken.
     */
    public LpWebView[] webViews;

    public static final SharedHolder holder = new SharedHolder(null);

    /**
     * LazyThreadSafetyMode.SYNCHRONIZED is Kotlin's mode in which only one thread runs the
     * initializer, so concurrent first calls to getInstance share a single pool.
     */
    public static final Lazy<WebViewPool> lazyInstance = LazyFactory.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            WebViewPoolInitializer.INSTANCE  // 传入预定义实例
    );

    public WebViewPool() {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // The default size is the processor count capped at 3: 8 processors give 3, and 2 give 2.
        this.poolSize = Math.min(availableProcessors, 3);
    }

    public WebViewPool(ConstructorMarker marker) {
        this();
    }

    /**
     * 获取单例的懒加载对象
     */
    public static final Lazy getLazy() {
        return lazyInstance;
    }

    /**
     * 从池中获取 WebView 对象
     * 实现复用机制：
     * 1. 优先复用池内的 WebView 对象
     * 2. 池为空时创建新的 WebView 对象
     * 3. 将 WebView 的 Context 切换为传入的 Context
     *
     * @param context 目标 Context，用于更新 WebView 的 Context
     * @return 可用的 WebView 对象
     */
    public final LpWebView obtainView(Context context) {
        if (webViews == null) {
            // Passing mask 2 keeps the current poolSize, so the 0 given here is ignored and the
            // pool is built at the constructor's size.
            initPoolDefault(this, context, 0, 2, null);
        }
        synchronized (lock) {
            // 1. 尝试复用池内对象
            LpWebView newWebView = null;
            int size = this.poolSize;
            for (int i = 0; i < size; i++) {
                LpWebView webView = webViews[i];
                if (webView != null) {
                    // Clearing the slot keeps the same view from being handed to a second caller.
                    webViews[i] = null; // 标记为已取出
                    newWebView = webView;
                    ParamUtilsKt.reportCrash(
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}
                            ), logTag);
                    break;
                }
            }

            // 2. 池为空时创建新对象
            if (newWebView == null) {
                // A fresh wrapper per view lets each view's base context be switched on its own.
                newWebView = createWebView(new MutableContextWrapper(context));
                ParamUtilsKt.reportCrash(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ), logTag);
            }

            // 3. 更新 Context 绑定
            if (newWebView.getContext() instanceof MutableContextWrapper) {
                // After rebinding, calls through the wrapper reach the caller's context, whether
                // the view came from the pool under an earlier context or was just built.
                Context context1 = newWebView.getContext();
                Checks.checkNotNullParameter(
                        context1,
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ));
                ((MutableContextWrapper) context1).setBaseContext(context);
            }
            return newWebView;
        }
    }

    /**
     * 回收 WebView 并在池中补充新的 WebView
     * 1. 清理 WebView 状态
     * 2. 将 Context 切换为 Application Context
     * 3. 在池中空槽创建新的 WebView 对象
     * 4. 注意：多线程环境需要同步
     *
     * @param webView 待回收的 WebView 对象
     */
    public final void recycle(LpWebView webView) {
        // 1. 清理 WebView 状态
        webView.destroyWebView();

        // 2. 切换 Context 为 Application Context
        Context context1 = webView.getContext();
        Checks.checkNotNullParameter(context1, StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        // The cast expects a view whose context is a MutableContextWrapper, as every view made by
        // this pool has.
        MutableContextWrapper mutableContext = (MutableContextWrapper) context1;
        // Pointing the wrapper at the application context stops the view from holding the caller's
        // context.
        mutableContext.setBaseContext(webView.getContext().getApplicationContext());

        // 3. 在池中空槽创建新的 WebView 对象
        int size = this.poolSize;
        for (int i = 0; i < size; i++) {

            if (webViews[i] != null) {
                continue;
            }
            // The recycled view is not put back; a new view on the same wrapper fills the first
            // empty slot, and a full pool gains nothing.
            webViews[i] = createWebView(mutableContext);
            break;
        }
    }

    /**
     * 初始化池 - 指定尺寸
     */
    public final void initPool(Context context, int poolSize) {
        this.poolSize = poolSize;

        ParamUtilsKt.reportCrash(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + this.poolSize, logTag);

        // Replaces any earlier array, so views already pooled are dropped and every slot is
        // rebuilt by fillPool.
        this.webViews = new  LpWebView[this.poolSize];
        fillPool(context);
    }

    /**
     * 初始化池 - 未指定尺寸时使用当前尺寸
     */
    public static void initPoolDefault(WebViewPool pool, Context context, int poolSize, int mask, Object marker) {
        // Bit 2 of mask chooses the current poolSize over the argument; for example, mask 2 with a
        // poolSize of 3 and an argument of 0 builds three slots.
        pool.initPool(context, (mask & 2) != 0 ? pool.poolSize : poolSize);
    }

    /**
     * 填充池 - 预创建WebView对象
     */
    public final void fillPool(Context context) {
        int size = this.poolSize;
        for (int i = 0; i < size; i++) {
            LpWebView[] webViews = this.webViews;
            if (webViews == null) {
                Checks.throwUninitialized(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                webViews = null;
            }

            // Each slot gets its own wrapper around the given context.
            webViews[i] = createWebView(new MutableContextWrapper(context));

        }
    }

    /**
     * 创建WebView实例
     */
    public final LpWebView createWebView(Context context) {

        LpWebView webView = new LpWebView(context, null, 2, null);
        // Every view gets its own new chrome client and view client.
        webView.setWebChromeClient(new BridgeChromeClient(null));
        webView.setWebViewClient(new BridgeWebViewClient(null));

        return webView;
    }

    /**
     * 静态持有类 - 通过同步的懒加载获取单例
     */
    public static final class SharedHolder {

        public SharedHolder() {}

        public SharedHolder(ConstructorMarker marker) {
            this();
        }

        /**
         * 获取单例实例
         */
        public final WebViewPool getInstance() {
            // The first call runs WebViewPoolInitializer.invoke; later calls return the same pool.
            return (WebViewPool) WebViewPool.getLazy().getValue();
        }
    }




}
