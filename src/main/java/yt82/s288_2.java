package yt82;

import kotlin.Pair;
import kotlin.TuplesKt;

/** kotlin.TuplesKt under another name (to = tg28). */
public final class s288_2 {
    private s288_2() {
    }

    public static <A, B> Pair<A, B> tg28(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
