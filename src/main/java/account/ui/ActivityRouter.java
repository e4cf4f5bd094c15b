/*
 * Exposes the account screens' activity classes through static getters, so callers such as
 * ProfileHelper build intents from these methods rather than importing the view classes. Each
 * getter returns one fixed class and keeps no state.
 */
package account.ui;

import android.app.Activity;

import org.n.account.ui.view.CropPhotoActivity;
import org.n.account.ui.view.EditContentActivity;
import org.n.account.ui.view.LoginActivity;
import org.n.account.ui.view.ProfileCenterActivity;
import org.n.account.ui.view.SelectRegionActivity;

public class ActivityRouter {

    public static Class<? extends Activity> getEditContentActivity() {
        return EditContentActivity.class;
    }

    public static Class<? extends Activity> getProfileCenterActivity() {
        return ProfileCenterActivity.class;
    }

    public static Class<? extends Activity> getCropPhotoActivity() {
        return CropPhotoActivity.class;
    }

    public static Class<? extends Activity> getLoginActivity() {
        return LoginActivity.class;
    }

    public static Class<? extends Activity> getSelectRegionActivity() {
        return SelectRegionActivity.class;
    }
}
