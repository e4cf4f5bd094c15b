package runtime;

/** kotlin.jvm.internal.Ref.ObjectRef under another name (field element = value). */
public final class ValueHolder<T> {
    public T value;
}
