/*
 * Contract for consuming MotionEvents, reporting to a GestureCallback and exposing drag state.
 */
package mtos;

import android.view.MotionEvent;

public interface GestureDetector {

    void setListener(GestureCallback callback);

    boolean onTouchEvent(MotionEvent event);

    boolean isDragging();

}
