/*
 * Adapts an OverScroller to the photoview ScrollerProxy API by forwarding fling, position and
 * finish calls to one OverScroller built from the given context; computeScrollOffset is left to
 * subclasses such as ScrollerCompat.
 */
package app.scroller;

import android.content.Context;
import android.widget.OverScroller;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

public abstract class ScrollerWrapper extends ScrollerProxy {

    public final OverScroller scroller;

    public boolean flinging = false;

    public ScrollerWrapper(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // All ten arguments pass through unchanged, so overX and overY are how far the fling may
        // run past the min and max bounds before springing back.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
