package syoo;

/**
 * Resource ids.
 */
public final class StringIds {

	public static final int stringId01 = 2131820634;

	public static final int stringId02 = 2131820629;

	public static final int stringId03 = 2131820621;

	public static final int stringId04 = 2131820625;

	public static final int stringId05 = 2131820633;

	public static final int stringId06 = 2131820630;

	public static final int stringId07 = 2131820586;

	public static final int stringId08 = 2131820623;

	public static final int stringId09 = 2131820631;

	public static final int stringId10 = 2131820626;
}
