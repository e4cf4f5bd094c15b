package syoo;

/**
 * Resource ids.
 */
public final class AttrIds {

	public static final int styleId1 = 2131886652;

	public static final int styleId2 = 2131886398;
}
