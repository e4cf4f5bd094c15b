/*
 * Holds a single integer constant, notificationIcon, for this package.
 */
package app.popup;

public final class IconRes {
    public static final int notificationIcon = 2131165289;
}
