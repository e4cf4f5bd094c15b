package syoo;

public final class AttrResIds {
    public static final int ATTR_A;
    public static final int ATTR_B;

    static {
        ATTR_A = 2130772023;
        ATTR_B = 2130772020;
    }
}
