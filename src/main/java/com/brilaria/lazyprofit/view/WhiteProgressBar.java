/*
 * A FrameLayout that inflates the white loading spinner layout into itself. The loading field
 * records whether show or hide was called last, and show also clears the view's tag.
 */
package com.brilaria.lazyprofit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import sm2y28yy.syosy2_2;

import syoo.LayoutResIds;

public final class WhiteProgressBar extends FrameLayout {
    public boolean loading;

    public WhiteProgressBar(Context context, AttributeSet attrs) {
        // A mask of 4 forces defStyleAttr to 0 while keeping attrs, because (4 & 2) is 0 and (4 &
        // 4) is 4.
        this(context, attrs, 0, 4, null);
    }

    public WhiteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutResIds.cm_vip_loading_white_progressbar, this);
        // A clickable view consumes touch events, so taps on the spinner do not fall through to
        // the views behind it.
        setClickable(true);
    }

    // Bits of mask mark the arguments that fall back to their defaults
    public WhiteProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, syosy2_2 marker) {
        this(context, ((mask & 2) != 0 ? null : attributeSet), (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void hide() {
        this.loading = false;
        setVisibility(GONE);
    }

    public final void show() {
        setTag(null);
        this.loading = true;
        setVisibility(VISIBLE);
    }
}
