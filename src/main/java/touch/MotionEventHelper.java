package touch;

import android.view.MotionEvent;

public final class MotionEventHelper {
    private MotionEventHelper() {
    }

    /** The pointer index packed into a MotionEvent action. */
    public static int getActionIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
