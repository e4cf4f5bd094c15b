package talderia;

/**
 * @Filename AttrIds
 * @Description res属性ID
 */

public final class AttrIds {

    public static final int attrShape = 0x7F01003B;

    public static final int attrColor = 0x7F01003A;

}
