package sm2y28yy;

/** kotlin.jvm.internal.Ref.LongRef under another name (field element = y2ay). */
public final class tgg2tg_2 {
    public long y2ay;
}
