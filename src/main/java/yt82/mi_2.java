package yt82;

/** kotlin.Unit under another name (INSTANCE = tg28). */
public final class mi_2 {
    public static final mi_2 tg28 = new mi_2();

    private mi_2() {
    }

    @Override
    public String toString() {
        return kotlin.Unit.INSTANCE.toString();
    }
}
