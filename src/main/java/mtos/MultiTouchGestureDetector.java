/*
 * Adds pointer tracking to BaseGestureDetector so drags follow one active pointer when several
 * touch. Each event updates the active pointer id, converts it to an index, then hands the event
 * to the base logic, which reads coordinates at that index.
 */
package mtos;

import android.content.Context;
import android.view.MotionEvent;

import touch.MotionEventHelper;

public class MultiTouchGestureDetector extends BaseGestureDetector {
    /**
     * -1 means no active pointer; the lookup then falls back to pointer id 0.
     */
    public int activePointerId = -1;
    public int activePointerIndex = 0;

    public MultiTouchGestureDetector(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerUpIndex = MotionEventHelper.getActionIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerUpIndex);
                if (pointerId == activePointerId) {
                    // Example: if the active pointer lifts at index 0 the pointer at index 1 takes
                    // over, otherwise index 0 does.
                    final int newPointerIndex = pointerUpIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    // Moving the anchor to the remaining pointer keeps the next move from
                    // reporting the jump between fingers as a scroll.
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
        }
        int pointerId = activePointerId == -1 ? 0 : activePointerId;
        // Recomputed on every event because pointer indices can change between events while ids
        // stay stable.
        activePointerIndex = ev.findPointerIndex(pointerId);
        return super.onTouchEvent(ev);
    }

    @Override
    public float getCurrentX(MotionEvent event) {
        try {
            // If the index is -1 or otherwise rejected, the exception is caught and the first
            // pointer's coordinate is used.
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    public float getCurrentY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

}
