package functions;

/** kotlin.Function under another name. */
public interface FunctionMarker<R> extends kotlin.Function<R> {
}
