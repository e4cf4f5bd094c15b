/*
 * A WebView that hides its scrollbars and ties its resume, pause and release to an androidx
 * Lifecycle. It can also test, 100 ms after startBlankMonitor, whether its rendering is one flat
 * colour. That check draws the view to a bitmap and compares rows with the top-left pixel; when
 * every row matches, it posts a call to the registered BlankMonitorCallback. On ON_DESTROY the
 * view unregisters itself and release hands it to WebViewPool, while destroyWebView clears the
 * view's state and detaches it from its parent instead.
 */
package com.brilaria.lazyprofit.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Arrays;

import sm2y28yy.isgy_2;
import sm2y28yy.si_2;
import sm2y28yy.syosy2_2;

import sat.tg28_2;

import strings.StringDecoder;

import app.bundle.ParamUtilsKt;

import app.prefs3.BridgeWebViewClient;
import app.prefs3.BridgeChromeClient;
import app.prefs3.WebViewCache;
import app.prefs3.WebViewPool;

import ys8mgo.drarolio_2;
import ys8mgo.ym_2;

import yt82.s8iy_2;
import yt82.y2mam_2;

public final class LpWebView extends WebView implements LifecycleEventObserver {
    public final String tag;
    /**
     * When this is null, a detected blank page is ignored.
     */
    public BlankMonitorCallback blankMonitorCallback;
    public final y2mam_2 blankMonitor$delegate;

    public interface BlankMonitorCallback {
        void onBlankDetected();
    }

    public LpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebViewCache.INSTANCE.configureWebView(context, this);
        // Creates the blank monitor on first use
        final class BlankMonitorInitializer extends si_2<BlankMonitor> implements tg28_2<BlankMonitor> {
            BlankMonitorInitializer() {
                super(0);
            }

            @Override
            public final BlankMonitor invoke() {
                return new BlankMonitor();
            }
        }
        blankMonitor$delegate = s8iy_2.tg28(new BlankMonitorInitializer());
    }

    /**
     * Bit 2 of mask drops attributeSet; no other bit changes anything here.
     */
    public LpWebView(Context context, AttributeSet attributeSet, int mask, syosy2_2 marker) {
        this(context, ((mask & 2) != 0 ? null : attributeSet));
    }

    /**
     * removeCallbacks only matches the same Runnable instance, so startBlankMonitor and
     * stopBlankMonitor rely on this returning the monitor that was posted.
     */
    private final BlankMonitor getBlankMonitor() {
        return (BlankMonitor) this.blankMonitor$delegate.getValue();
    }

    @Override // android.webkit.WebView
    public boolean canGoBack() {
        // Back navigation is refused when isgy_2.tg28 returns true for the previous history
        // entry's URL and a string from StringDecoder.decode; otherwise the platform answer is
        // returned. For example, at current index 0, previousIndex is -1, the entry check is
        // skipped and super.canGoBack decides.
        WebBackForwardList copyBackForwardList = copyBackForwardList();
        int currentIndex = copyBackForwardList.getCurrentIndex();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int previousIndex = currentIndex - 1;
        sb.append(previousIndex);
        ParamUtilsKt.reportCrash(sb.toString(), this.tag);
        if (previousIndex >= 0) {
            WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(previousIndex);
            ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}) + (itemAtIndex != null ? itemAtIndex.getUrl() : null), this.tag);
            if (isgy_2.tg28(itemAtIndex != null ? itemAtIndex.getUrl() : null, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return false;
            }
        }
        ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}) + super.canGoBack(), this.tag);
        return super.canGoBack();
    }

    @Override // android.webkit.WebView
    public String getUrl() {
        // getOriginalUrl gives the URL that started the current load, before any redirects; the
        // current URL is used only when that is null.
        String originalUrl = super.getOriginalUrl();
        return originalUrl == null ? super.getUrl() : originalUrl;
    }

    /**
     * JavaScript is turned off and any queued blank check is cancelled before recycling, so the
     * pooled view runs no page scripts and no check left over from its previous page.
     */
    public final void release() {
        getSettings().setJavaScriptEnabled(false);
        stopBlankMonitor();
        WebViewPool.holder.getInstance().recycle(this);
    }

    public final void setBlankMonitorCallback(BlankMonitorCallback blankMonitorCallback) {
        this.blankMonitorCallback = blankMonitorCallback;
    }

    public final void setCustomWebChromeClient(BridgeChromeClient bridgeChromeClient) {
        super.setWebChromeClient(bridgeChromeClient);
    }

    public final void setCustomWebViewClient(BridgeWebViewClient bridgeWebViewClient) {
        // A null argument is replaced by a plain WebViewClient, so a client is always set.
        super.setWebViewClient(bridgeWebViewClient == null ? new WebViewClient() : bridgeWebViewClient);
    }

    public final void setLifecycleOwner(LifecycleOwner owner) {
        // Lifecycle events then reach onStateChanged until ON_DESTROY removes the observer.
        owner.getLifecycle().addObserver(this);
    }

    public final void startBlankMonitor() {
        ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}), this.tag);
        // Removing the runnable first keeps at most one check queued, so repeated calls restart
        // the 100 ms delay instead of stacking checks.
        removeCallbacks(getBlankMonitor());
        postDelayed(getBlankMonitor(), 100L);
    }

    public final void stopBlankMonitor() {
        ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}), this.tag);
        removeCallbacks(getBlankMonitor());
    }

    public final class BlankMonitor implements Runnable {
        public static final void notifyBlankDetected(LpWebView webView) {
            BlankMonitorCallback blankMonitorCallback = webView.blankMonitorCallback;
            if (blankMonitorCallback == null) {
                return;
            }
            blankMonitorCallback.onBlankDetected();
        }

        public static final void checkBlank(LpWebView webView) {
            // An unmeasured view is skipped because Bitmap.createBitmap rejects a zero width or
            // height.
            if (webView.getMeasuredWidth() <= 0 || webView.getMeasuredHeight() <= 0) {
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            int measuredWidth = webView.getMeasuredWidth();
            int measuredHeight = webView.getMeasuredHeight();
            // This allocates width × height × 4 bytes, about 8.3 MB for 1080 × 1920, which recycle
            // releases once the rows have been read.
            Bitmap createBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(createBitmap));
            // The top-left pixel is the reference colour: the page counts as blank only if every
            // row the loop reads equals a row filled with that colour.
            int pixel = createBitmap.getPixel(0, 0);
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + pixel, webView.tag);
            int[] expectedRow = new int[measuredWidth];
            Arrays.fill(expectedRow, pixel);
            int[] actualRow = new int[measuredWidth];
            boolean blank = true;
            // Every second row is compared with a row filled with the top-left pixel
            ym_2 step = drarolio_2.s8iy(drarolio_2.as82(0, measuredHeight), 2);
            int first = step.y2ay();
            int last = step.myy2iaysa();
            int step2 = step.ym();
            // The guard skips the loop when the range is empty for the step's direction, which
            // leaves blank true. For example, first 0, last 4 and step2 2 read rows 0, 2 and 4,
            // and the loop stops after row 4 because it equals last.
            if ((step2 > 0 && first <= last) || (step2 < 0 && last <= first)) {
                while (true) {
                    int row = first;
                    createBitmap.getPixels(actualRow, 0, measuredWidth, 0, first, measuredWidth, 1);
                    if (Arrays.equals(expectedRow, actualRow)) {
                        if (row == last) {
                            break;
                        } else {
                            first = row + step2;
                        }
                    } else {
                        // One differing row is enough to call the page non-blank, so the scan
                        // stops early.
                        blank = false;
                        break;
                    }
                }
            }
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - currentTimeMillis) + StringDecoder.decode(new byte[]{}, new byte[]{}), webView.tag);
            createBitmap.recycle();
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + blank, webView.tag);
            if (blank) {
                // The callback is posted, not called directly, so it runs later from the view's
                // message queue instead of inside the check.
                webView.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        LpWebView.BlankMonitor.notifyBlankDetected(webView);
                    }
                });
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            final LpWebView lpWebView = LpWebView.this;
            LpWebView.BlankMonitor.checkBlank(lpWebView);
        }
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            // Only ON_RESUME and ON_STOP change the page state, so the page is paused on ON_STOP,
            // not on ON_PAUSE.
            case ON_RESUME:
                ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}), this.tag);
                onResume();
                break;
            case ON_STOP:
                ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}), this.tag);
                onPause();
                break;
            case ON_DESTROY:
                ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}), this.tag);
                // The observer is removed before release so the recycled view receives no further
                // events from this owner.
                source.getLifecycle().removeObserver(this);
                release();
                break;
            default:
                break;
        }
    }

    @Override // android.webkit.WebView
    public void onPause() {
        // This only pauses the view; unlike onResume, it leaves the JavaScript setting and timers
        // untouched.
        super.onPause();
    }

    @Override // android.webkit.WebView
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onResume() {
        super.onResume();
        getSettings().setJavaScriptEnabled(true);
        // resumeTimers applies to every WebView in the process, so this also restarts timers for
        // other instances.
        resumeTimers();
    }

    public final void destroyWebView() {
        // stopLoading runs before the clients are reset and a new URL is loaded; clearCache(true)
        // also deletes the cache files on disk.
        stopLoading();
        removeAllViews();
        setCustomWebViewClient(null);
        setCustomWebChromeClient(null);
        loadUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        clearCache(true);
        clearFormData();
        clearHistory();
        // The view removes itself from its parent, if any; getParent returns null when the view is
        // not attached, and then nothing is removed.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }
}
