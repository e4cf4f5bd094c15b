package app.internal;

/** kotlin.jvm.internal.Lambda under another name. */
public abstract class FunctionBase<R> extends kotlin.jvm.internal.Lambda<R> {
    public FunctionBase(int arity) {
        super(arity);
    }
}
