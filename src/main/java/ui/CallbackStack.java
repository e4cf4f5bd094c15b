package ui;

import java.util.Stack;

public class CallbackStack {
    public Stack<ConnectionManager> items = new Stack<>();

    public void push(ConnectionManager callback) {
        items.push(callback);
    }

    public ConnectionManager pop() {
        return items.pop();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void runAllAndClear() {
        if (isEmpty()) {
            return;
        }
        for (ConnectionManager callback : items) {
            callback.run();
        }
        items.clear();
    }
}
