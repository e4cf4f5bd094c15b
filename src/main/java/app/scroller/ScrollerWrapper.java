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
    public void fling(int x, int y, int slopX, int slopY, int x1, int x2, int y1, int y2, int x3, int y3) {
        scroller.fling(x, y, slopX, slopY, x1, x2, y1, y2, x3, y3);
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
