package sat;

/** kotlin.jvm.functions.Function3 under another name. */
public interface m82git_2<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
