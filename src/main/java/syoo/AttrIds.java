/*
 * Groups style resource ids: two fixed integer literals and two theme references from the
 * generated R class.
 */
package syoo;

import com.renrinia.destinycn.R;

/**
 * Resource ids.
 */
public final class AttrIds {

	public static final int styleId1 = 2131886652;

	public static final int styleId2 = 2131886398;

	public static final int defaultTheme = R.style.VipTheme, panelTheme = R.style.VipPanelTheme;
}
