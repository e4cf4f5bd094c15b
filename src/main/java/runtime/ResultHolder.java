package runtime;

/** kotlin.jvm.internal.Ref.ObjectRef under another name (field element = value). */
public final class ResultHolder<T> {
    public T value;
}
