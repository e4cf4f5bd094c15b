package sellavio;

import callbacks.ResultCallback;

public class NoOpCallback<T> implements ResultCallback<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
