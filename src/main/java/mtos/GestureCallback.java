/*
 * Receives the fling, scroll and scale results from a detector.
 */
package mtos;

public interface GestureCallback {

    void onFling(float x, float y, float vx, float vy);

    void onScroll(float dx, float dy);

    void onScale(float x, float y, float ratio);
}
