/*
 * Short aliases for four view ids, each equal to the R.id entry of the same name.
 */
package resources;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class ViewIds {
    public static final int cancel = R.id.cancel;
    public static final int confirm = R.id.confirm;
    public static final int contactList = R.id.contactList;
    public static final int sideBar = R.id.sideBar;

    private ViewIds() {
    }
}
