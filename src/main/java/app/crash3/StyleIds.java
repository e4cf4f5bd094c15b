/*
 * Holds thirteen final int IDs, each assigned exactly once in the static block below.
 */
package app.crash3;

public final class StyleIds {

    public static final int themeStyle1;
    public static final int themeStyle2;
    public static final int themeStyle3;
    public static final int themeStyle4;
    public static final int themeStyle5;
    public static final int themeStyle6;
    public static final int themeStyle7;
    public static final int themeStyle8;
    public static final int themeStyle9;
    public static final int themeStyle10;
    public static final int themeStyle11;
    public static final int themeStyle12;
    public static final int themeStyle13;

    static {
        // The numbers in the field names do not follow the numeric order of the assigned values,
        // so match fields by name rather than by position.
        themeStyle1 = 2131820696;
        themeStyle2 = 2131820698;
        themeStyle3 = 2131820692;
        themeStyle4 = 2131820687;
        themeStyle5 = 2131820699;
        themeStyle6 = 2131820689;
        themeStyle7 = 2131820695;
        themeStyle8 = 2131820697;
        themeStyle9 = 2131820693;
        themeStyle10 = 2131820686;
        themeStyle11 = 2131820688;
        themeStyle12 = 2131820694;
        themeStyle13 = 2131820690;
    }
}
