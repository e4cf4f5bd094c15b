package sat;

/** kotlin.jvm.functions.Function2 under another name. */
public interface og_2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
