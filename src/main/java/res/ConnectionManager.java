/*
 * Gives the account screens' view ids short names in one place, each equal to the R.id entry of
 * the same name. Only constants live here, and the private constructor keeps the class from being
 * instantiated.
 */
package res;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class ConnectionManager {
    public static final int closeIconId = R.id.closeIconId;
    public static final int counterViewId = R.id.counterViewId;
    public static final int editContainerId = R.id.editContainerId;
    public static final int firstEditId = R.id.firstEditId;
    public static final int fourthEditId = R.id.fourthEditId;
    public static final int hintViewId = R.id.hintViewId;
    public static final int mainEditId = R.id.mainEditId;
    public static final int primaryEditId = R.id.primaryEditId;
    public static final int secondEditId = R.id.secondEditId;
    public static final int secondaryEditId = R.id.secondaryEditId;
    public static final int submitButtonId = R.id.submitButtonId;
    public static final int thirdEditId = R.id.thirdEditId;
    public static final int titleViewId = R.id.titleViewId;

    private ConnectionManager() {
    }
}
