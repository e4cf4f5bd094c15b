package sellavio;

import callbacks.Callback;

public abstract class CallbackAdapter<T> implements Callback<T> {
}
