package sm2y28yy;

/** kotlin.jvm.internal.Lambda under another name. */
public abstract class si_2<R> extends kotlin.jvm.internal.Lambda<R> {
    public si_2(int arity) {
        super(arity);
    }
}
