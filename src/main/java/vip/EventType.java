package vip;

/** Page options Dart passes when it opens the VIP store page. */
public final class EventType {
    /** No theme given: the store page uses its default theme. */
    public static final Integer DEFAULT = 0;

    private EventType() {
    }
}
