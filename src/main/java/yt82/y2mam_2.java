package yt82;

/** kotlin.Lazy under another name. */
public interface y2mam_2<T> extends kotlin.Lazy<T> {
}
