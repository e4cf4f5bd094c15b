/*
 * Collects Runnables and later runs them in one batch, then empties the collection.
 */
package ui;

import java.util.Stack;

public class CallbackStack {
    public Stack<Runnable> items = new Stack<>();

    public void push(Runnable callback) {
        items.push(callback);
    }

    public Runnable pop() {
        return items.pop();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void runAllAndClear() {
        if (isEmpty()) {
            return;
        }
        // Iteration goes in push order, oldest first, not LIFO like pop.
        for (Runnable callback : items) {
            callback.run();
        }
        items.clear();
    }
}
