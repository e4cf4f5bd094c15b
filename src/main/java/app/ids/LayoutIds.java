/*
 * Collects the layout ids of the account screens, so callers use these constants instead of
 * R.layout directly. Each field copies a he_-prefixed layout id when the class initialises.
 */
package app.ids;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class LayoutIds {
    public static final int activityEmailRegister = R.layout.he_activity_email_register;
    public static final int activityLogin = R.layout.he_activity_login;
    /**
     * The underscore names and the camelCase names are the same kind of value, a direct R.layout
     * reference; the naming style carries no meaning.
     */
    public static final int activity_crop_photo = R.layout.he_activity_crop_photo;
    public static final int activity_profile_center = R.layout.he_activity_profile_center;
    public static final int choiceDialog = R.layout.he_choice_dialog;
    public static final int choiceItem = R.layout.he_choice_item;
    public static final int dialog_avatar = R.layout.he_dialog_avatar;
    public static final int dialog_confirm = R.layout.he_dialog_confirm;
    public static final int dialog_gender = R.layout.he_dialog_gender;
    public static final int listPickerDialog = R.layout.he_list_picker_dialog;
    public static final int listPickerItem = R.layout.he_list_picker_item;
    public static final int multiFieldLayout = R.layout.he_multi_field_layout;
    public static final int pairFieldLayout = R.layout.he_pair_field_layout;
    public static final int phoneRegister = R.layout.he_phone_register;
    public static final int selectRegion = R.layout.he_select_region;
    public static final int singleFieldLayout = R.layout.he_single_field_layout;

    /**
     * The private constructor keeps the class from being instantiated, because it only holds
     * constants.
     */
    private LayoutIds() {
    }
}
