package suppliers;

/** kotlin.jvm.functions.Function0 under another name. */
public interface ValueSupplier<R> extends kotlin.jvm.functions.Function0<R> {
}
