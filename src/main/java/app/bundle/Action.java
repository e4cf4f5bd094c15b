/*
 * A Runnable whose send, toSource and commit defaults all simply call run.
 */
package app.bundle;

public interface Action extends Runnable {
    default void send() {
        run();
    }

    default void toSource() {
        run();
    }

    default void commit() {
        run();
    }
}
