/*
 * Holds Android view resource IDs as fixed int literals. They must match the IDs in the compiled
 * resources, since nothing here looks them up.
 */
package talderia;

/**
 * @Filename ResourceIds
 * @Description res控件ID类
 */
public final class ResourceIds {

    public static final int titleText = 0x7F090317;

    public static final int buttonOk = 0x7F090151;

    public static final int buttonCancel = 0x7F090315;

    public static final int labelDate = 0x7F090318;

    public static final int appName = 0x7F09013F;

    public static final int iconLogo = 0x7F0902A1;

    public static final int subtitleText = 0x7F090319;

    public static final int labelPrice = 0x7F090316;

}
