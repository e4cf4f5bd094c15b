package talderia;

/**
 * @Filename StyleIds
 * @Description res样式ID
 */

public final class StyleIds {

    public static final int styleDialog = 0x7F12034B;

}
