/*
 * A BaseGestureDetector that reports an event's position from MotionEvent.getX and getY, which
 * read pointer index 0, so only the first pointer's coordinates are used.
 */
package mtos;

import android.content.Context;
import android.view.MotionEvent;

/** Follows the first pointer of each event. */
public class SingleTouchGestureDetector extends BaseGestureDetector {

    public SingleTouchGestureDetector(Context context) {
        super(context);
    }

    @Override
    public float getCurrentX(MotionEvent event) {
        return event.getX();
    }

    @Override
    public float getCurrentY(MotionEvent event) {
        return event.getY();
    }
}
