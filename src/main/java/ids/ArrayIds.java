package ids;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class ArrayIds {
    public static final int loginTips = R.array.he_login_tips;

    private ArrayIds() {
    }
}
