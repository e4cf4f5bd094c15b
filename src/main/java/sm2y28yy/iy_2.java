package sm2y28yy;

/** kotlin.jvm.internal.Ref.ObjectRef under another name (field element = y2ay). */
public final class iy_2<T> {
    public T y2ay;
}
