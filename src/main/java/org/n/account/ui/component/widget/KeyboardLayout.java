/*
 * Detects the soft keyboard opening over this frame layout, reports it to one registered listener
 * and caches the measured keyboard height through DeviceUtils. Two paths feed the listener. A
 * one-shot global-layout check set up in the constructor compares the screen height with the
 * visible window frame. onSizeChanged compares each new height with the previous one and updates
 * the public keyboardShown flag. A listener set after the first detection hears only size changes.
 */
package org.n.account.ui.component.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import utils.AppUtils;

import strings.StringDecoder;

import device.DeviceUtils;

public class KeyboardLayout extends FrameLayout {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public boolean keyboardShown = false;

    public KeyboardListener sizeChangedListener;

    /**
     * Delegates with defStyle 0 so that inflation from XML also registers the global-layout check.
     */
    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero old size marks the first layout, which has no earlier height to compare, so
        // nothing is stored or reported.
        if (oldw != 0 && oldh != 0) {
            if (h < oldh) {
                keyboardShown = true;
                if (DeviceUtils.getKeyboardHeight(getContext()) <= 0) {
                    int storedHeight = DeviceUtils.getKeyboardHeight(getContext());
                    // Example: a height shrinking from 1800 to 1100 gives a keyboard height of
                    // 700.
                    int height = oldh - h;
                    if (storedHeight != height) {
                        DeviceUtils.saveKeyboardHeight(getContext(), height);
                    }
                }
            } else {
                keyboardShown = false;
            }
            if (sizeChangedListener != null) {
                // Shrinking reports shown, while growing or an equal height reports hidden. In
                // both cases the second argument is the absolute height change.
                sizeChangedListener.onKeyboardChanged(keyboardShown, Math.abs(h - oldh));
            }
        }
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);

                int screenHeight = DeviceUtils.getScreenHeight(context);
                int rectHeight = r.bottom - r.top;
                int keyboardHeight = screenHeight - rectHeight;

                // a large gap between screen and visible frame means the soft keyboard is up
                if (keyboardHeight > 100) {
                    int sbar = AppUtils.getStatusBarHeight(context);
                    // When the visible frame starts below the screen top, the status bar is part
                    // of the gap, so its height is subtracted. Example: screen 2000, frame 80 to
                    // 1300 gives 2000 - 1220 = 780, minus an 80 status bar = 700.
                    if (r.top > 0) {
                        keyboardHeight -= sbar;
                    }
                    if (DeviceUtils.getKeyboardHeight(context) <= 0 || DeviceUtils.getKeyboardHeight(context) != keyboardHeight) {
                        DeviceUtils.saveKeyboardHeight(context, keyboardHeight);
                    }
                    // Removes itself after the first detection, so later keyboard changes reach
                    // the listener only through onSizeChanged.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (sizeChangedListener != null) {
                        sizeChangedListener.onKeyboardChanged(true, keyboardHeight);
                    }
                }
            }
        });
    }

    public void setOnSizeChangedListener(KeyboardListener listener) {
        sizeChangedListener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean show, int keyboardHeight);
    }
}
