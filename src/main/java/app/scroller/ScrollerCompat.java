/*
 * Concrete ScrollerWrapper that advances the wrapped OverScroller's animation by delegating
 * computeScrollOffset to it.
 */
package app.scroller;

import android.content.Context;

public class ScrollerCompat extends ScrollerWrapper {
    public ScrollerCompat(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }


}
