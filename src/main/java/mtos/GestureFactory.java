/*
 * Builds a SingleTouchGestureDetector for the context and attaches the callback before returning
 * it.
 */
package mtos;

import android.content.Context;

public final class GestureFactory {

    public static GestureDetector create(Context context, GestureCallback callback) {
        GestureDetector detector = new SingleTouchGestureDetector(context);
        detector.setListener(callback);
        return detector;
    }
}
