package app.functions;

/** kotlin.jvm.functions.Function0 under another name. */
public interface Callback0<R> extends kotlin.jvm.functions.Function0<R> {
}
