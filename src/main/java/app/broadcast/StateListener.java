/*
 * A single-method callback, usable as a lambda, that receives one boolean.
 */
package app.broadcast;

public interface StateListener {
    void onChanged(boolean value);
}
