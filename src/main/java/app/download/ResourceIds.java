/*
 * Integer resource identifiers for an icon and a title, kept as constants.
 */
package app.download;

public final class ResourceIds {
    public static final int iconRes = 2131231040;
    public static final int titleRes = 2131231041;
}
