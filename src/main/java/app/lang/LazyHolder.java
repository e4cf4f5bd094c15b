package app.lang;

/** kotlin.Lazy under another name. */
public interface LazyHolder<T> extends kotlin.Lazy<T> {
}
