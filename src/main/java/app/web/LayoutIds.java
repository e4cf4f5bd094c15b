/*
 * Holds the layout id that WebContainer.initView inflates into itself.
 */
package app.web;

public final class LayoutIds {
    public static final int webLayoutId = 2131493023;
}
