package sat;

/** kotlin.jvm.functions.Function0 under another name. */
public interface tg28_2<R> extends kotlin.jvm.functions.Function0<R> {
}
