/*
 * Abstract ResultCallback whose onStart and onFinish do nothing, so subclasses need not override
 * them.
 */
package sellavio;

import callback.ResultCallback;

public abstract class NoOpCallback<T> implements ResultCallback<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
