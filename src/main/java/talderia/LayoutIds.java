/*
 * Holds Android layout resource IDs as int constants, four of them fixed literals and the error
 * layout taken from the generated R class.
 */
package talderia;

import com.renrinia.destinycn.R;

/**
 * @Filename LayoutIds
 * @Description res布局ID
 */

public final class LayoutIds {

    public static final int layoutHeader = 0x7F0C00C4;

    public static final int layoutFooter = 0x7F0C00C6;

    public static final int layoutList = 0x7F0C00C3;

    public static final int layoutItem = 0x7F0C00C5;

    public static final int layoutError = R.layout.vip_web_error;
}
