/*
 * Detects single-pointer drags and flings from a stream of MotionEvents and reports them to a
 * GestureCallback. A drag starts once movement from the down point reaches the touch slop; from
 * then each move reports its delta through onScroll and becomes the new anchor. On release during
 * a drag, velocity from a VelocityTracker decides whether onFling is reported. Subclasses supply
 * the coordinates through getCurrentX and getCurrentY.
 */
package mtos;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import strings.StringDecoder;

public class BaseGestureDetector implements GestureDetector {

    public static final String spareText = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Both thresholds come from ViewConfiguration scaled for the device, in pixels and pixels per
     * second.
     */
    public final float touchSlop;
    public final float minFlingVelocity;

    /**
     * Anchor for the next delta: the down point until a drag starts, then the last reported move.
     */
    public float lastX;
    public float lastY;
    public boolean isDragging;
    public VelocityTracker velocityTracker;
    public GestureCallback listener;

    public BaseGestureDetector(Context context) {
        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    /**
     * Reports whether a drag is currently in progress.
     *
     * @return true if a drag is in progress
     */
    @Override
    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public void setListener(GestureCallback callback) {
        listener = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The raw action is compared without masking, so pointer down and pointer up actions match
        // no case and are ignored here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker per gesture, recycled on UP or CANCEL.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }
                lastX = getCurrentX(ev);
                lastY = getCurrentY(ev);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getCurrentX(ev);
                final float y = getCurrentY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;
                if (!isDragging) {
                    // Example: with touchSlop 8, a move of dx 6 and dy 6 has length about 8.49, so
                    // the drag starts and that same move is reported as onScroll(6, 6).
                    isDragging = (Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop);
                }
                // Before the slop is crossed, moves neither scroll nor update the anchor; listener
                // is called without a null check, so setListener must come before any drag.
                if (isDragging) {
                    listener.onScroll(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getCurrentX(ev);
                        lastY = getCurrentY(ev);
                        velocityTracker.addMovement(ev);
                        // 1000 gives pixels per second, the unit of minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();
                        // Example: vX -1500 and vY 200 with minFlingVelocity 50 pass, reporting
                        // onFling(x, y, 1500, -200) with the velocities negated.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Every event is reported as consumed, so the caller keeps delivering the rest of the
        // gesture.
        return true;
    }

    // Overridden by subclasses.
    public float getCurrentX(MotionEvent event) {
        // throw null raises a NullPointerException, so only subclasses overriding both coordinate
        // methods can process events.
        throw null;
    }

    // Overridden by subclasses.
    public float getCurrentY(MotionEvent event) {
        throw null;
    }
}
