package sat;

/** kotlin.jvm.functions.Function1 under another name. */
public interface Invokable<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
