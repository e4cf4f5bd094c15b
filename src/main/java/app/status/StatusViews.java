/*
 * Holds global, mutable settings for status views: layout resources for the loading, empty and
 * error states, a default config, an animation duration, per-state factory callbacks and content
 * view ids. Every field is static, so one writer changes the value for all readers, and the
 * instance getters hand back those shared values.
 */
package app.status;

import android.view.View;

import androidx.annotation.LayoutRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StatusViews {
    /**
     * Each layout id stays -1 until a caller assigns a layout resource id.
     */
    @LayoutRes
    public static int loadingLayoutId = -1;
    @LayoutRes
    public static int emptyLayoutId = -1;
    @LayoutRes
    public static int errorLayoutId = -1;

    public static DownloadConfig defaults = DownloadConfig.DEFAULT;
    public static long animationDuration = 500L;
    /**
     * Factories stay null until assigned; each one receives a view and a tag object.
     */
    public static Function2<? super View, Object, Unit> loadingFactory;
    public static Function2<? super View, Object, Unit> emptyFactory;
    public static Function2<? super View, Object, Unit> errorFactory;
    public static Function2<? super View, Object, Unit> contentFactory;
    public static int[] contentIds;

    public static final StatusViews INSTANCE = new StatusViews();

    public static final int getLoadingLayoutId() {
        return loadingLayoutId;
    }

    public static final int getEmptyLayoutId() {
        return emptyLayoutId;
    }

    public static final int getErrorLayoutId() {
        return errorLayoutId;
    }

    /**
     * Casts the wildcard type to a plain View argument type, with no copy and no null check.
     */
    public final Function2<View, Object, Unit> getErrorFactory() {
        return (Function2<View, Object, Unit>) errorFactory;
    }

    public final Function2<View, Object, Unit> getEmptyFactory() {
        return (Function2<View, Object, Unit>) emptyFactory;
    }

    public final Function2<View, Object, Unit> getLoadingFactory() {
        return (Function2<View, Object, Unit>) loadingFactory;
    }

    public final Function2<View, Object, Unit> getContentFactory() {
        return (Function2<View, Object, Unit>) contentFactory;
    }

    public final int[] getContentIds() {
        return contentIds;
    }
}
