/*
 * Lets a signed-in user view and edit a profile. initData shows the cached account record and
 * fetches the full AccountRecord through ProfileService; loadProfile stores it as profile, copies
 * it into draft, and bindProfile fills the rows. Each row opens an editor (an edit or region
 * activity, a choice or gender dialog, or a date picker), whose result is written into draft.
 * refreshProfile then posts only the difference between profile and draft, and on success saves,
 * replaces profile with a clone of draft and refreshes the one row named by a field code equal to
 * the request code. Avatar and banner changes run dialog, permission, camera or gallery, crop and
 * upload, with selectedIndex carrying which image is meant; itemTypes decides which optional rows
 * appear and which fields count toward the completion bar.
 */
package org.n.account.ui.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import accountui.AccountBaseActivity;
import account.ui.ActivityRouter;
import account.ui.ChoiceDialog;

import app.database.ActionReceiver;

import callback.ResultCallback;

import device.DeviceUtils;

import g2asato.AccountHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.image.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.auth2.SdkLoginHandler;

import image.ImageUtils;

import res.ColorIds;
import res.DrawableIds;
import app.ids.LayoutIds;
import app.ids.ResourceIds;
import res.StringIds;
import app.ids.StyleableAttrs;
import app.ids.ThemeIds;

import region.RegionItem;

import account.AccountSdk;
import account.ui.ProfileHelper;

import app.api.SessionStore;

import strings.StringDecoder;

import sellavio.HttpTask;

import zalvator.AccountRecord;
import zalvator.AccountRecord2;
import zalvator.ItemRecord;
import zalvator.JsonBundle;
import userprofile.ProfileService;
import model.KeyValueItem;

import utils.AppUtils;
import viewutil.DialogUtils;

/**
 * 个人信息编辑页面
 */
public class ProfileCenterActivity extends AccountBaseActivity implements View.OnClickListener {
    /**
     * Confirm button of the shared confirm dialog; its tag holds an Integer that the
     * confirm_button branch of onClick passes to unbindItem.
     */
    public TextView confirmButton;
    public Button logoutButton;
    /**
     * Optional row types taken from the launching intent, SessionStore or saved state; null or any
     * 0 means every optional row, and the same values decide which fields the completion bar
     * counts.
     */
    public int[] itemTypes;
    /**
     * Created on first use by showSignatureDialog and reused afterwards, so its selection survives
     * between openings.
     */
    public ChoiceDialog signatureDialog;
    public TextView nicknameText;
    public TextView interestsView;
    public ImageView avatarImage;
    public TextView dialogText;
    /**
     * Mirrors whether a type 3 extra is present; onClick uses it to choose between starting a
     * login bind and asking to unbind.
     */
    public boolean verified;
    public TextView moodText;
    /**
     * Only the most recent fallback image request is kept here, and onDestroy cancels it if it is
     * still running.
     */
    public Call photoCall;
    /**
     * Working copy of profile that editors write into; refreshProfile compares it with profile to
     * build the request, and a failed post resets it to a clone of profile.
     */
    public AccountRecord draft;
    public Dialog genderDialog;
    public TextView companyText;
    public boolean educationPublic;
    public TextView realNameText;
    public TextView progressText;
    public TextView verifyText;
    public TextView completenessHint;
    public TextView educationText;
    public TextView birthdayText;
    public boolean isPublic;
    public RadioGroup genderGroup;
    public TextView hobbyText;
    public TextView schoolText;
    /**
     * Last record known to match the server; null until the first successful fetch, and row
     * handlers return early while it is null.
     */
    public AccountRecord profile;
    /**
     * Output location given to the camera in takePhoto and read back when result 306 arrives, to
     * start the crop.
     */
    public Uri cameraUri;
    public boolean loaded;
    public TextView signatureText;
    public TextView birthplaceText;
    public TextView emailHolder;
    public Dialog confirmDialog;
    public ImageView bannerImage;
    public TextView occupationText;
    /**
     * Created lazily for the verify row; onActivityResult also forwards it any request code this
     * class does not handle itself.
     */
    public SdkLoginHandler loginHandler;
    public Dialog avatarDialog;
    /**
     * Theme resource id read in initViews (0 if that read fails) and passed on to the editor and
     * region activities.
     */
    public int themeId;
    public ProgressBar completionBar;
    /**
     * Region chosen for the school row; its code is stored in draft.profile.first and its name is
     * what the row shows.
     */
    public RegionItem selectedTag;
    public View completionPanel;
    /**
     * Locally stored account record; initData finishes the activity when it is missing, so later
     * code reads it without a null check.
     */
    public AccountRecord2 accountInfo;
    public boolean occupationPublic;
    public TextView genderText;
    public BroadcastReceiver statusReceiver;
    public ImageView closeButton;
    public ProfileService profileService;
    /**
     * 0 for the avatar and 1 for the banner; set before the avatar dialog opens and read again in
     * the crop intent, the upload key and the choice of image view.
     */
    public int selectedIndex = 0;
    /**
     * Set after a successful post or upload; from then on bindProfile stops rewriting the views
     * and loadProfile skips its account sync step.
     */
    public boolean profileChanged = false;
    /**
     * Set only when the interests row opens its URL through the SDK URL handler, so the next
     * onResume reloads the profile once.
     */
    public boolean pendingResume = false;

    /**
     * Commits draft; update false saves locally without a request (used after an upload), while
     * update true posts the changed fields and refreshes the row named by field.
     */
    public final void refreshProfile(boolean update, final int field) {
        // Local commit: saveProfile gets draft, and profile becomes a clone so later edits to
        // draft do not also change profile.
        if (!update) {
            profile.saveProfile(this, draft, false);
            this.profile = draft.clone();
        } else {
            // An empty or null difference means the editor returned the current value, so no
            // request, progress indicator or message is produced.
            Map<String, String> changes = profile.diff(draft);
            if (changes != null && !changes.isEmpty()) {
                profileService.postSettings(profile.diff(draft), new ResultCallback<String>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Any failure throws away the pending edit, so the next edit's difference
                        // is computed against the last saved state only.
                        ProfileCenterActivity.this.draft = ProfileCenterActivity.this.profile.clone();
                        if (AccountSdk.getDataStore() != null) {
                            // Failure codes map to three messages: -4114 the network message, 2
                            // the invalid value message, anything else the generic failure
                            // message; all go through the data store under -4116.
                            if (errorCode == -4114) {
                                String msg = getString(StringIds.error_network_format, getString(StringIds.profile_label));
                                AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, msg);
                            } else if (errorCode == 2) {
                                AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116,
                                        getString(StringIds.error_invalid_value));
                            } else {
                                String msg = getString(StringIds.error_failed_format, getString(StringIds.profile_label));
                                AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, msg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The work below is skipped when the activity is finishing or either
                        // record is missing, although profileChanged is already set.
                        ProfileCenterActivity activity = ProfileCenterActivity.this;
                        activity.profileChanged = true;
                        if (activity.profile != null && activity.draft != null && !activity.isFinishing()) {
                            // The email check must run before profile is replaced below; once
                            // profile is a clone of draft the two emails are always equal.
                            if (activity.accountInfo != null
                                    && !TextUtils.equals(activity.profile.email, activity.draft.email)) {
                                AccountRecord2 info = activity.accountInfo;
                                info.displayName = activity.draft.email;
                                info.updateChangedFields(activity);
                            }
                            ActionReceiver.sendBroadcast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // Completion is recomputed from draft because draft now holds what the
                            // server accepted.
                            refreshCompletion(activity, activity.draft);
                            activity.profile.saveProfile(activity, activity.draft, false);
                            activity.profile = activity.draft.clone();
                            String empty = "";
                            // Field codes match the request codes of the editors: 309 email, 310
                            // school, 311 the row bound to country, 312 birthplace, 313 interests;
                            // codes 320 and up fall to the inner switch.
                            switch (field) {
                                case 309:
                                    emailHolderOf(activity).setText(activity.draft.email);
                                    break;
                                case 310: {
                                    RegionItem school = activity.selectedTag;
                                    // Shows the RegionItem kept in selectedTag rather than
                                    // anything in draft, because draft only stores the region
                                    // code.
                                    schoolTextOf(activity).setText(school != null ? school.name : empty);
                                    break;
                                }
                                case 311:
                                    nicknameTextOf(activity).setText(activity.draft.country);
                                    break;
                                case 312:
                                    birthplaceTextOf(activity).setText(activity.draft.birthplace);
                                    break;
                                case 313:
                                    if (activity.draft.tags != null) {
                                        interestsViewOf(activity).setText(DeviceUtils.joinList(activity.draft.tags));
                                    }
                                    break;
                                default:
                                    // Second group of codes: 320 signature, 321 real name, 322
                                    // company, 323 gender label from flags, 324 birthday.
                                    switch (field) {
                                        case 320:
                                            signatureTextOf(activity).setText(activity.draft.settings.toString());
                                            break;
                                        case 321: {
                                            String name = activity.draft.profile.name;
                                            realNameTextOf(activity).setText(name != null ? name : empty);
                                            break;
                                        }
                                        case 322:
                                            companyTextOf(activity).setText(activity.draft.description);
                                            break;
                                        case 323:
                                            genderTextOf(activity).setText(DeviceUtils.genderLabel(activity.draft.flags));
                                            break;
                                        case 324: {
                                            // The stored value is parsed with one pattern and
                                            // reformatted with a second one for display; a value
                                            // that does not parse leaves the birthday text
                                            // unchanged.
                                            String pattern = StringDecoder.decode(new byte[]{}, new byte[]{});
                                            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                                            try {
                                                Date date = format.parse(activity.draft.nickname);
                                                format.applyPattern(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                birthdayTextOf(activity).setText(format.format(date));
                                            } catch (Exception e) {
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    break;
                            }
                            // Success message for every field code, including those the switch
                            // does not match.
                            if (AccountSdk.getDataStore() != null) {
                                String msg = getString(StringIds.success_format, getString(StringIds.profile_label));
                                AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, msg);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }

                    @Override
                    public void onStart() {
                        showProgress("");
                    }
                });
            }
        }
    }

    /**
     * Shows an image from a URL; an empty URL leaves the current image, the shared ImageLoader is
     * used when present with the default avatar as placeholder, and otherwise OkHttp fetches the
     * bytes in the background.
     */
    public final void loadImage(final ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (ImageLoader.getInstance() != null) {
            try {
                ImageLoader.getInstance().load(this, imageView, url,
                        ContextCompat.getDrawable(this, DrawableIds.default_avatar));
            } catch (Exception e) {
            }
            // Returns even if ImageLoader threw, so the OkHttp fallback only runs when no
            // ImageLoader exists.
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        photoCall = client.newCall(request);
        // enqueue runs the callback off the main thread, so the decoded bitmap is handed to
        // runOnUiThread before touching the view.
        photoCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                // decodeByteArray returns null for data it cannot decode, which then clears the
                // image view.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }

            // Network failures are ignored and the previous image stays.
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Shows the completion panel only when checkRequirements returns false and a non-empty hint
     * exists; otherwise it is removed from the layout with GONE.
     */
    public final void updateCompletionPanel(AccountRecord record) {
        if (!ProfileHelper.checkRequirements(this, itemTypes) && !TextUtils.isEmpty(getCompletionHint())) {
            completionPanel.setVisibility(View.VISIBLE);
            updateCompletionProgress(record);
            // The hint is put into a format string and rendered with Html.fromHtml, so markup in
            // either one shows as styling.
            completenessHint.setText(Html.fromHtml(getString(StringIds.completion_hint_format, getCompletionHint())));
        } else {
            completionPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up all row views, then applies theme attributes: close button hidden and logout shown
     * by default, and a progress color used both for the bar and the percent text.
     */
    @Override
    public void initViews() {
        avatarImage = (ImageView) AppUtils.findView(this, ResourceIds.avatar_image);
        emailHolder = (TextView) AppUtils.findView(this, ResourceIds.email_value);
        genderText = (TextView) AppUtils.findView(this, ResourceIds.gender_value);
        schoolText = (TextView) AppUtils.findView(this, ResourceIds.school_value);
        nicknameText = (TextView) AppUtils.findView(this, ResourceIds.nickname_value);
        birthplaceText = (TextView) AppUtils.findView(this, ResourceIds.birthplace_value);
        interestsView = (TextView) AppUtils.findView(this, ResourceIds.interests_value);
        verifyText = (TextView) AppUtils.findView(this, ResourceIds.verify_value);
        moodText = (TextView) AppUtils.findView(this, ResourceIds.mood_value);
        hobbyText = (TextView) AppUtils.findView(this, ResourceIds.hobby_value);
        educationText = (TextView) AppUtils.findView(this, ResourceIds.education_value);
        occupationText = (TextView) AppUtils.findView(this, ResourceIds.occupation_value);
        signatureText = (TextView) AppUtils.findView(this, ResourceIds.signature_value);
        realNameText = (TextView) AppUtils.findView(this, ResourceIds.real_name_value);
        birthdayText = (TextView) AppUtils.findView(this, ResourceIds.birthday_value);
        companyText = (TextView) AppUtils.findView(this, ResourceIds.company_value);
        bannerImage = (ImageView) AppUtils.findView(this, ResourceIds.banner_image);
        closeButton = (ImageView) AppUtils.findView(this, ResourceIds.close_button);
        logoutButton = (Button) AppUtils.findView(this, ResourceIds.logout_button);
        completionBar = (ProgressBar) AppUtils.findView(this, ResourceIds.completion_bar);
        progressText = (TextView) AppUtils.findView(this, ResourceIds.completion_percent);
        completenessHint = (TextView) AppUtils.findView(this, ResourceIds.completion_hint);
        completionPanel = AppUtils.findView(this, ResourceIds.completion_panel);
        if (getTheme() != null) {
            // Every attribute read must happen before recycle below, which returns the TypedArray
            // to the pool.
            TypedArray array = getTheme().obtainStyledAttributes(StyleableAttrs.ProfileCenter);
            boolean showClose = array.getBoolean(StyleableAttrs.ProfileCenter_showClose, false);
            boolean showLogout = array.getBoolean(StyleableAttrs.ProfileCenter_showLogout, true);
            int color = array.getColor(StyleableAttrs.ProfileCenter_progressColor,
                    getResources().getColor(ColorIds.progress_default));
            closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
            logoutButton.setVisibility(showLogout ? View.VISIBLE : View.GONE);
            // Both layers use a 6 dp corner radius, so the filled part keeps the same rounded ends
            // as the track.
            PaintDrawable background = new PaintDrawable(getResources().getColor(ColorIds.progress_background));
            background.setCornerRadius(DeviceUtils.dpToPx(this, 6.0F));
            PaintDrawable progress = new PaintDrawable(color);
            progress.setCornerRadius(DeviceUtils.dpToPx(this, 6.0F));
            // ScaleDrawable with gravity 3 (Gravity.LEFT), width scale 1.0 and height scale 0
            // draws a left-anchored part of its width set by the level ProgressBar applies, at
            // full height; the background layer ignores that level.
            Drawable[] layers = {background, new ScaleDrawable(progress, 3, 1.0F, 0.0F)};
            LayerDrawable progressDrawable = new LayerDrawable(layers);
            completionBar.setProgressDrawable(progressDrawable);
            progressText.setTextColor(color);
            array.recycle();
            // The method name used for the lookup comes from StringDecoder; any failure leaves
            // themeId at 0.
            String methodName = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            try {
                // theme resource id read through reflection
                themeId = (Integer) ContextThemeWrapper.class.getMethod(methodName).invoke(this);
            } catch (Exception e) {
            }
        }
        // In immersive mode the content reaches under the status bar, so the title bar gets top
        // padding equal to the status bar height.
        if (isImmersive()) {
            View titleBar = AppUtils.findView(this, ResourceIds.title_bar);
            if (titleBar != null) {
                titleBar.setPadding(titleBar.getPaddingLeft(), AppUtils.getStatusBarHeight(this),
                        titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }
        }
        // Back area and close button are only wired when the theme shows the close button; both
        // simply finish the activity.
        if (closeButton.getVisibility() == View.VISIBLE) {
            AppUtils.findView(this, ResourceIds.back_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips a second finish call when the activity is already closing, for example
                    // after a double tap.
                    if (isFinishing()) {
                        return;
                    }
                    finish();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFinishing()) {
                        return;
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Reads the completion hint from the extras of the config provider under a decoded key;
     * returns null when no provider or extras exist, which keeps the completion panel hidden.
     */
    public final String getCompletionHint() {
        if (ProfileHelper.getConfigProvider() != null) {
            Bundle extras = ProfileHelper.getConfigProvider().getExtras();
            if (extras != null) {
                return extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return null;
    }

    /**
     * Applies one bindable item to the view state and to draft.extras; shown false shows the
     * not-set label and removes the entry, and type 4 only updates a flag.
     */
    public final void updateField(int type, ItemRecord item, boolean shown) {
        // Type codes: 14 mood row, 3 verify row, 4 flag only, 5 occupation row, 6 education row;
        // any other type changes no view but is still mirrored into draft.extras below.
        if (type == 14) {
            isPublic = shown;
            moodText.setText(shown ? item.label : getString(StringIds.not_set));
        } else if (type == 3) {
            verified = shown;
            verifyText.setText(shown ? item.label : getString(StringIds.not_set));
        } else if (type == 4) {
            loaded = shown;
        } else if (type == 5) {
            occupationPublic = shown;
            occupationText.setText(shown ? item.label : getString(StringIds.not_set));
        } else if (type == 6) {
            educationPublic = shown;
            educationText.setText(shown ? item.label : getString(StringIds.not_set));
        }
        AccountRecord draft = this.draft;
        if (draft != null) {
            Map<String, ItemRecord> extras = draft.extras;
            if (extras != null) {
                // Entries are keyed by the decimal string of the type, the same form bindProfile
                // parses back with Integer.parseInt; shown with a null item leaves the map
                // unchanged.
                if (shown) {
                    if (item != null) {
                        extras.put(String.valueOf(type), item);
                    }
                } else {
                    extras.remove(String.valueOf(type));
                }
            }
        }
    }

    /**
     * An int array extra in the intent takes precedence and is stored in SessionStore, so a later
     * launch without the extra reuses it; without the extra the stored array is used.
     */
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        int[] items = intent.getIntArrayExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (items == null) {
            itemTypes = SessionStore.getInstance().getIntArray();
        } else {
            SessionStore.getInstance().putIntArray(itemTypes = items);
        }
    }

    /**
     * Opens the signature choice dialog preselected with the current row text; on dismissal a
     * non-empty selection goes into draft.settings and is posted with field code 320.
     */
    public void showSignatureDialog() {
        if (signatureDialog == null) {
            signatureDialog = new ChoiceDialog(this);
        }
        // The listener is installed on every call, replacing the one from the previous opening.
        signatureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal by cancel also reaches this code; an unchanged selection still calls
                // refreshProfile, which sends nothing because the difference is empty.
                KeyValueItem signature = signatureDialogOf(ProfileCenterActivity.this).getSelection();
                if (signature != null && !TextUtils.isEmpty(signature.toString())) {
                    ProfileCenterActivity.this.draft.settings = signature;
                    if (AccountSdk.getListener() != null) {
                        Bundle extras = new Bundle();
                        extras.putString(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        extras.putString(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        String signed = signature.toString();
                        extras.putString(StringDecoder.decode(new byte[]{},
                                new byte[]{}), signed);
                        AccountSdk.getListener().trackEvent(67244405, extras);
                    }
                    applyProfileChange(ProfileCenterActivity.this, true, 320);
                }
            }
        });
        signatureDialog.setSelectedText(signatureText.getText().toString());
        DialogUtils.show(signatureDialog);
    }

    /**
     * Counts filled fields for the bar: four base fields plus one per item type 1, 3, 4, 5 or 6 in
     * itemTypes; runs only under the same conditions as the panel.
     */
    public final void updateCompletionProgress(AccountRecord record) {
        if (!ProfileHelper.checkRequirements(this, this.itemTypes) && !TextUtils.isEmpty(getCompletionHint()) && record != null) {
            // phone is the field that bindProfile loads as the avatar URL, so an uploaded avatar
            // counts as filled.
            int filled = !TextUtils.isEmpty(record.phone) ? 1 : 0;
            if (!TextUtils.isEmpty(record.email)) {
                filled++;
            }
            int flags = record.flags;
            // A flags value of 0, 1 or 2 counts as filled, so gender counts whenever it holds one
            // of those values, including 0.
            if (flags == 1 || flags == 2 || flags == 0) {
                filled++;
            }
            if (!TextUtils.isEmpty(record.nickname)) {
                filled++;
            }
            int[] types = this.itemTypes;
            int roundStep = 5;
            // A null array, or one containing 0 anywhere, is replaced by the default list {1, 3,
            // 4, 5, 6}; the field itself is never changed.
            if (types == null) {
                types = new int[]{1, 3, 4, 5, 6};
            }
            for (int index = 0; index < types.length; index++) {
                if (types[index] == 0) {
                    types = new int[]{1, 3, 4, 5, 6};
                    break;
                }
            }
            // four base fields plus one per known item type
            int total = 4;
            // Types 1 and 6 both look inside record.profile, at first and name; a type listed
            // twice is counted twice in both filled and total.
            for (int index = 0; index < types.length; index++) {
                int type = types[index];
                if (type == 1) {
                    JsonBundle bundle = record.profile;
                    if (bundle != null && !TextUtils.isEmpty(bundle.first)) {
                        filled++;
                    }
                } else if (type == 3) {
                    List<String> tags = record.tags;
                    if (tags != null && tags.size() > 0) {
                        filled++;
                    }
                } else if (type == 4) {
                    if (!TextUtils.isEmpty(record.description)) {
                        filled++;
                    }
                } else if (type == 5) {
                    if (record.settings != null) {
                        filled++;
                    }
                } else if (type == 6) {
                    JsonBundle bundle = record.profile;
                    if (bundle != null && !TextUtils.isEmpty(bundle.name)) {
                        filled++;
                    }
                } else {
                    // Unknown types such as 2 or 14 skip the total++ below, so they never lower
                    // the percentage.
                    continue;
                }
                total++;
            }
            if (filled > total) {
                completionBar.setMax(total);
                completionBar.setProgress(total);
                progressText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // Example: itemTypes {1, 2, 5} gives total 6; with phone, email, flags 1 and
            // profile.first set but no nickname or settings, filled is 4.
            completionBar.setMax(total);
            // percentage rounded to the nearest ten
            int percent = Math.round((float) filled / total * 100.0F);
            // Continuing the example, 4 / 6 gives 67; remainder 7 is at least 5, so 67 - 7 + 5 =
            // 65 is shown; 63 would show 60, and 100 stays 100.
            int remainder = percent % 10;
            int rounded = percent - remainder + (remainder < 5 ? 0 : roundStep);
            progressText.setText(new StringBuilder().append(rounded)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})));
            // The bar itself is not rounded: max 6 and progress 4 in the example above.
            completionBar.setProgress(filled);
        }
    }

    /**
     * Handles every editor result, but only for RESULT_OK; a cancelled editor leaves draft and the
     * views unchanged, and results for unknown codes are forwarded only in that case too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            String empty = "";
            switch (requestCode) {
                // Camera result: the picture is already at cameraUri, so it goes straight to the
                // crop activity with selectedIndex, and the crop answers with 308.
                case 306: {
                    Intent cropIntent = new Intent(this, ActivityRouter.getCropPhotoActivity());
                    cropIntent.setData(cameraUri);
                    int index = this.selectedIndex;
                    cropIntent.putExtra(StringDecoder.decode(new byte[]{},
                            new byte[]{}), index);
                    startActivityForResult(cropIntent, 308);
                    break;
                }
                case 307: {
                    if (intent == null) {
                        break;
                    }
                    Uri data = intent.getData();
                    if (data == null) {
                        break;
                    }
                    // The gallery result is accepted only when its file extension equals one of
                    // three decoded values; any other type gets the unsupported message and no
                    // crop.
                    String extension = AppUtils.getFileExtension(ImageUtils.getPath(this, data));
                    if (!TextUtils.equals(extension,
                            StringDecoder.decode(new byte[]{}, new byte[]{}))
                            && !TextUtils.equals(extension,
                            StringDecoder.decode(new byte[]{},
                            new byte[]{})) && !TextUtils.equals(extension,
                            StringDecoder.decode(new byte[]{},
                            new byte[]{}))) {
                        if (AccountSdk.getDataStore() != null) {
                            AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116,
                                    getString(StringIds.unsupported_image_type));
                        }
                        break;
                    }
                    Intent cropIntent = new Intent(this, ActivityRouter.getCropPhotoActivity());
                    cropIntent.setData(intent.getData());
                    int index = this.selectedIndex;
                    cropIntent.putExtra(StringDecoder.decode(new byte[]{},
                            new byte[]{}), index);
                    startActivityForResult(cropIntent, 308);
                    break;
                }
                //图片剪裁
                case 308: {
                    if (intent == null) {
                        break;
                    }
                    Uri clipUri = intent.getData();
                    try {
                        uploadAvatarFile(clipUri);
                    } catch (Exception e) {
                    }
                    break;
                }
                // Each editor result from here on copies its extra into draft, reports an
                // analytics event when a listener exists, then posts with the request code as
                // field code.
                case 309:
                    if (intent != null && this.draft != null) {
                        String email = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        this.draft.email = email;
                        if (AccountSdk.getListener() != null) {
                            Bundle extras = new Bundle();
                            extras.putString(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            extras.putString(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            extras.putString(StringDecoder.decode(new byte[]{},
                                    new byte[]{}), email);
                            AccountSdk.getListener().trackEvent(67244405, extras);
                        }
                        refreshProfile(true, 309);
                    }
                    break;
                case 310:
                    if (intent != null && this.draft != null) {
                        this.selectedTag = (RegionItem) intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (this.selectedTag != null) {
                            // draft.profile may be absent in a new record, so it is created before
                            // the region code is stored in it.
                            if (this.draft.profile == null) {
                                this.draft.profile = new JsonBundle();
                            }
                            this.draft.profile.first = this.selectedTag.code;
                            if (AccountSdk.getListener() != null) {
                                Bundle extras = new Bundle();
                                extras.putString(StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                extras.putString(StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                String key = StringDecoder.decode(new byte[]{},
                                        new byte[]{});
                                RegionItem school = this.selectedTag;
                                extras.putString(key, school != null ? school.name : empty);
                                AccountSdk.getListener().trackEvent(67244405, extras);
                            }
                            refreshProfile(true, 310);
                        }
                    }
                    break;
                case 311:
                    if (intent != null && this.draft != null) {
                        String nickname = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        this.draft.country = nickname;
                        if (AccountSdk.getListener() != null) {
                            Bundle extras = new Bundle();
                            extras.putString(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            extras.putString(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            extras.putString(StringDecoder.decode(new byte[]{},
                                    new byte[]{}), nickname);
                            AccountSdk.getListener().trackEvent(67244405, extras);
                        }
                        refreshProfile(true, 311);
                    }
                    break;
                case 312:
                    if (intent != null && this.draft != null) {
                        String address = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        this.draft.birthplace = address;
                        refreshProfile(true, 312);
                    }
                    break;
                case 313:
                    if (intent != null && this.draft != null) {
                        ArrayList<String> tags = intent.getStringArrayListExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The received list is stored as is; refreshProfile later shows it with
                        // DeviceUtils.joinList.
                        this.draft.tags = tags;
                        if (AccountSdk.getListener() != null) {
                            Bundle extras = new Bundle();
                            extras.putString(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            extras.putString(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            String tagText = tags.toString();
                            extras.putString(StringDecoder.decode(new byte[]{},
                                    new byte[]{}), tagText);
                            AccountSdk.getListener().trackEvent(67244405, extras);
                        }
                        refreshProfile(true, 313);
                    }
                    break;
                default:
                    switch (requestCode) {
                        case 320:
                            if (intent != null && this.draft != null) {
                                KeyValueItem settings = (KeyValueItem) intent.getParcelableExtra(StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
                                this.draft.settings = settings;
                                if (AccountSdk.getListener() != null) {
                                    Bundle extras = new Bundle();
                                    extras.putString(StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                    String settingText = settings.toString();
                                    extras.putString(StringDecoder.decode(new byte[]{},
                                            new byte[]{}), settingText);
                                    AccountSdk.getListener().trackEvent(67244405, extras);
                                }
                                refreshProfile(true, 320);
                            }
                            break;
                        case 321:
                            if (intent != null && this.draft != null) {
                                JsonBundle bundle = (JsonBundle) intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                this.draft.profile = bundle;
                                if (AccountSdk.getListener() != null) {
                                    Bundle extras = new Bundle();
                                    extras.putString(StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    String key = StringDecoder.decode(new byte[]{},
                                            new byte[]{});
                                    String name = bundle.name;
                                    extras.putString(key, name != null ? name : empty);
                                    AccountSdk.getListener().trackEvent(67244405, extras);
                                }
                                refreshProfile(true, 321);
                            }
                            break;
                        case 322:
                            if (intent != null && this.draft != null) {
                                String companyName = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                this.draft.description = companyName;
                                if (AccountSdk.getListener() != null) {
                                    Bundle extras = new Bundle();
                                    extras.putString(StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    extras.putString(StringDecoder.decode(new byte[]{},
                                            new byte[]{}), companyName);
                                    AccountSdk.getListener().trackEvent(67244405, extras);
                                }
                                refreshProfile(true, 322);
                            }
                            break;
                        default: {
                            // Request codes not handled above belong to the login flow of the
                            // verify row, so they go to loginHandler when one exists.
                            SdkLoginHandler handler = this.loginHandler;
                            if (handler != null) {
                                handler.forwardActivityResult(requestCode, resultCode, intent);
                            }
                            break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Dispatches clicks from the rows, the avatar dialog and the confirm dialog; row branches
     * return early until profile has been loaded.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.avatar_item) {
            if (this.profile == null) {
                return;
            }
            // selectedIndex is set before the shared dialog opens, so the crop extra and the
            // upload key later refer to the avatar.
            selectedIndex = 0;
            showAvatarDialog();
        } else if (id == ResourceIds.banner_item) {
            if (this.profile == null) {
                return;
            }
            selectedIndex = 1;
            showAvatarDialog();
        } else if (id == ResourceIds.take_photo_btn) {
            DialogUtils.dismiss(avatarDialog);
            // When the permissions are already granted the camera starts at once; otherwise
            // onRequestPermissionsResult starts it after the user grants them.
            if (checkPermissions(306)) {
                takePhoto();
            }
        } else if (id == ResourceIds.pick_image_btn) {
            DialogUtils.dismiss(avatarDialog);
            if (checkPermissions(307)) {
                pickImage();
            }
        } else if (id == ResourceIds.cancel_dialog_btn) {
            DialogUtils.dismiss(avatarDialog);
        } else if (id == ResourceIds.email_item) {
            if (this.profile == null) {
                return;
            }
            // The edit activity gets the current row text, a title, the theme id and two integers
            // that differ per row; its result comes back with request code 309.
            Class<?> target = ActivityRouter.getEditContentActivity();
            Intent intent = new Intent(this, target);
            String current = emailHolder.getText().toString();
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), current);
            String title = getString(StringIds.email_title);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), title);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 12);
            int theme = this.themeId;
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), theme);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 16);
            startActivityForResult(intent, 309);
        } else if (id == ResourceIds.gender_item) {
            if (this.profile == null) {
                return;
            }
            // draft.flags is used so the dialog preselects any gender chosen earlier but not yet
            // saved.
            showGenderDialog(draft.flags);
        } else if (id == ResourceIds.school_item) {
            if (this.profile == null) {
                return;
            }
            Class<?> target = ActivityRouter.getSelectRegionActivity();
            Intent intent = new Intent(this, target);
            RegionItem school = this.selectedTag;
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), school);
            int theme = this.themeId;
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), theme);
            startActivityForResult(intent, 310);
        } else if (id == ResourceIds.nickname_item) {
            if (this.profile == null) {
                return;
            }
            Class<?> target = ActivityRouter.getEditContentActivity();
            Intent intent = new Intent(this, target);
            String current = nicknameText.getText().toString();
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), current);
            String title = getString(StringIds.nickname_title);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), title);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 60);
            int theme = this.themeId;
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), theme);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 17);
            startActivityForResult(intent, 311);
        } else if (id == ResourceIds.birthplace_item) {
            if (this.profile == null) {
                return;
            }
            Class<?> target = ActivityRouter.getEditContentActivity();
            Intent intent = new Intent(this, target);
            String current = birthplaceText.getText().toString();
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), current);
            String title = getString(StringIds.birthplace_title);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), title);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 12);
            int theme = this.themeId;
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), theme);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 18);
            startActivityForResult(intent, 312);
        } else if (id == ResourceIds.interests_item) {
            if (this.profile == null) {
                return;
            }
            try {
                // Opens an external redirect URL instead of an editor; an empty URL does nothing,
                // and any exception is swallowed.
                String url = AccountSdk.getAppInfo().getRedirectUri();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (AccountSdk.getUrlHandler() != null) {
                    AccountSdk.getUrlHandler().openUrl(this, url, null);
                    // Only this branch sets pendingResume, so returning from the SDK URL handler
                    // reloads the profile while the plain intent route does not.
                    pendingResume = true;
                } else {
                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        } else if (id == ResourceIds.company_item) {
            if (this.profile == null) {
                return;
            }
            Class<?> target = ActivityRouter.getEditContentActivity();
            Intent intent = new Intent(this, target);
            String current = companyText.getText().toString();
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), current);
            String title = getString(StringIds.company_title);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    title);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), -1);
            int theme = this.themeId;
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), theme);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 20);
            startActivityForResult(intent, 322);
        } else if (id == ResourceIds.signature_item) {
            if (this.profile == null) {
                return;
            }
            showSignatureDialog();
        } else if (id == ResourceIds.real_name_item) {
            if (this.profile == null) {
                return;
            }
            Class<?> target = ActivityRouter.getEditContentActivity();
            Intent intent = new Intent(this, target);
            // This row passes the whole JsonBundle from profile rather than the row text, and gets
            // one back with request code 321.
            JsonBundle bundle = this.profile.profile;
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), bundle);
            String title = getString(StringIds.real_name_title);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), title);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), -1);
            int theme = this.themeId;
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), theme);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 22);
            startActivityForResult(intent, 321);
        } else if (id == ResourceIds.birthday_item) {
            // The birthday is stored in the nickname field as formatted text; the picker starts
            // from today when it is empty or does not parse.
            AccountRecord current = this.profile;
            if (current == null) {
                return;
            }
            String birthday = current.nickname;
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            if (!TextUtils.isEmpty(birthday)) {
                String pattern = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                try {
                    calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(birthday));
                } catch (ParseException e) {
                }
            }
            DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                    // Calendar and DatePicker both count months from 0, so the picker values go
                    // straight into the calendar.
                    calendar.set(year, month, dayOfMonth);
                    String pattern = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String date = new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
                    ProfileCenterActivity.this.draft.nickname = date;
                    applyProfileChange(ProfileCenterActivity.this, true, 324);
                    if (AccountSdk.getListener() != null) {
                        Bundle extras = new Bundle();
                        extras.putString(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        extras.putString(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        extras.putString(StringDecoder.decode(new byte[]{},
                                new byte[]{}), date);
                        AccountSdk.getListener().trackEvent(67244405, extras);
                    }
                }
            };
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert, dateListener, year, month, day).show();
        } else if (id == ResourceIds.verify_item) {
            if (this.profile == null) {
                return;
            }
            // Not yet bound: the login flow binds an item and commits it locally; already bound: a
            // confirm dialog tagged 3 with this activity as listener brings the confirm click back
            // to unbindItem(3).
            if (!verified) {
                if (loginHandler == null) {
                    loginHandler = new SdkLoginHandler(this);
                }
                loginHandler.login(new ResultCallback<ItemRecord>() {
                    @Override
                    public void onFailure(int errorCode, String message) {
                        // 40017 gets a dialog with the bind conflict message instead of the data
                        // store message used for other errors.
                        if (errorCode == 40017) {
                            showConfirm(ProfileCenterActivity.this, 0,
                                    getString(StringIds.bind_conflict_format, getString(StringIds.verify_label)),
                                    getString(StringIds.ok), null);
                        } else if (AccountSdk.getDataStore() != null) {
                            if (errorCode == -4114) {
                                String errorText = getString(StringIds.error_network_format, getString(StringIds.bind_label));
                                AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, errorText);
                            } else {
                                String errorText = getString(StringIds.error_failed_format, getString(StringIds.bind_label));
                                AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, errorText);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(ItemRecord item) {
                        if (item != null && !isFinishing()) {
                            // The bound item becomes the type 3 extra in draft and is committed
                            // locally, without posting a difference.
                            setFieldValue(ProfileCenterActivity.this, 3, item, true);
                            ProfileCenterActivity activity = ProfileCenterActivity.this;
                            activity.profile.saveProfile(activity, activity.draft, false);
                            activity.profile = activity.draft.clone();
                            if (AccountSdk.getDataStore() != null) {
                                String msg = getString(StringIds.success_format, getString(StringIds.bind_label));
                                AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, msg);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }

                    @Override
                    public void onStart() {
                        showProgress("");
                    }
                });
            } else {
                showDialog(3, String.format(Locale.US, getString(StringIds.unbind_confirm_format), getString(StringIds.verify_label)),
                        this);
            }
        } else if (id == ResourceIds.confirm_button) {
            DialogUtils.dismiss(confirmDialog);
            if (this.profile == null) {
                return;
            }
            // The tag is the item type placed by showConfirmDialog; this branch only runs when the
            // confirm dialog was opened with this activity as its listener.
            unbindItem((Integer) view.getTag());
        } else if (id == ResourceIds.cancel_button) {
            DialogUtils.dismiss(confirmDialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_profile_center);
        if (savedInstanceState != null) {
            // Restores the item types written by onSaveInstanceState under the same decoded key.
            this.itemTypes = savedInstanceState.getIntArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending HttpTask requests for a decoded path and the fallback image request, so
        // their callbacks do not touch a destroyed activity.
        HttpTask.cancelByPath(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        Call call = this.photoCall;
        if (call != null && !call.isCanceled()) {
            this.photoCall.cancel();
        }
        // Reports the completion percentage shown on screen when the panel is visible, reading the
        // text before super.onDestroy runs.
        if (AccountSdk.getListener() != null && this.progressText != null && this.completionPanel != null
                && this.completionPanel.getVisibility() == View.VISIBLE) {
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            extras.putString(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            String percent = this.progressText.getText().toString();
            extras.putString(StringDecoder.decode(new byte[]{},
                    new byte[]{}), percent);
            AccountSdk.getListener().trackEvent(67244405, extras);
        }
        super.onDestroy();
        // Unregistering after super.onDestroy is tolerated because failures are caught inside.
        unregisterStatusReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera needs every requested permission; any denial or an empty result silently does
        // nothing.
        if (requestCode == 306) {
            if (grantResults != null && grantResults.length > 0) {
                boolean openStatus = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        openStatus = false;
                    }
                }
                if (openStatus) {
                    takePhoto();
                }
            }
        } else if (requestCode == 307) {
            // The gallery only checks the first result; a denial or an empty result shows a short
            // toast.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else {
                Toast.makeText(this,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so a later resume does not reload again.
        if (pendingResume) {
            pendingResume = false;
            // Reloads with even true, which rebinds the views but skips account sync and the
            // completion panel update.
            loadProfile(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Item types are saved only when present, since onCreate reads the key back as is.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            int[] types = this.itemTypes;
            if (types != null) {
                outState.putIntArray(StringDecoder.decode(new byte[]{}, new byte[]{}), types);
            }
        }
    }

    /**
     * Fetches the record, stores it as profile with a fresh draft and binds it; with even false it
     * also syncs the stored account and updates the completion panel.
     */
    public final void loadProfile(final boolean even) {
        ProfileService service = this.profileService;
        if (service == null) {
            return;
        }
        service.fetchRecord(new ResultCallback<AccountRecord>() {
            @Override
            public void onSuccess(AccountRecord result) {
                if (result == null) {
                    return;
                }
                // Results arriving after finish are dropped so no views of a closing activity are
                // updated.
                if (isFinishing()) {
                    return;
                }
                ProfileCenterActivity activity = ProfileCenterActivity.this;
                activity.profile = result;
                // Replacing draft here discards any edit not yet committed.
                activity.draft = result.clone();
                bindProfileOf(activity, result);
                if (even) {
                    return;
                }
                // Sync runs only before any edit in this activity and only when pendingState is
                // -1; a changed account record triggers a broadcast, then the profile is saved
                // locally.
                if (!activity.profileChanged && result.pendingState == -1) {
                    AccountRecord2 info = activity.accountInfo;
                    if (info != null && info.updateFrom(activity, activity.profile)) {
                        ActionReceiver.sendBroadcast(activity,
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    activity.profile.saveProfile(activity, null, true);
                }
                showCompletionOf(activity, result);
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }

            @Override
            public void onFinish() {
                hideProgress();
            }

            @Override
            public void onStart() {
                showProgress("", true);
            }
        });
    }

    /**
     * Makes the rows for item types 1, 2, 4, 5 and 6 visible; the interests row is not among them
     * and only appears for type 3.
     */
    public final void showAllRows() {
        findViewById(ResourceIds.school_divider).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.school_item).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.nickname_divider).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.nickname_item).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.company_divider).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.company_item).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.signature_divider).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.signature_item).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.real_name_divider).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.real_name_item).setVisibility(View.VISIBLE);
    }

    /**
     * Shared by logout, unbind and error dialogs; text, listener and tag are reset on every call
     * because the dialog and its views are built once and reused.
     */
    public final void showConfirmDialog(int tag, String message, String confirmText, View.OnClickListener listener) {
        if (this.confirmDialog == null) {
            this.confirmDialog = new Dialog(this, ThemeIds.dialog_theme);
            confirmDialog.setCanceledOnTouchOutside(true);
            View content = LayoutInflater.from(this).inflate(LayoutIds.dialog_confirm, null);
            confirmButton = (TextView) content.findViewById(ResourceIds.confirm_button);
            // Cancel goes back to onClick, whose cancel_button branch only dismisses.
            content.findViewById(ResourceIds.cancel_button).setOnClickListener(this);
            dialogText = (TextView) content.findViewById(ResourceIds.dialog_message);
            confirmDialog.setContentView(content);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        } else {
            // Without a given label the confirm button reads as unbind.
            confirmButton.setText(StringIds.unbind);
        }
        // Without a listener the confirm button only dismisses, so error messages need no handler.
        if (listener == null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismiss(getConfirmDialog(ProfileCenterActivity.this));
                }
            });
        } else {
            confirmButton.setOnClickListener(listener);
        }
        confirmButton.setTag(Integer.valueOf(tag));
        dialogText.setText(message);
        DialogUtils.show(this.confirmDialog);
    }

    /**
     * Returns true when the action may start now; otherwise it issues a permission request under
     * the same code and returns false, and onRequestPermissionsResult continues later.
     */
    public final boolean checkPermissions(int requestCode) {
        if (requestCode == 306) {
            String[] permissions = {};
            // The camera path checks two permissions, the gallery path one; any other request code
            // returns true with no check.
            if (ContextCompat.checkSelfPermission(this,
                    StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return false;
            }
        } else if (requestCode == 307) {
            String[] storagePermissions = {};
            if (ContextCompat.checkSelfPermission(this,
                    StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, storagePermissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public final void showGenderDialog(int gender) {
        if (genderDialog == null) {
            genderDialog = new Dialog(this, ThemeIds.dialog_theme);
            genderDialog.setCanceledOnTouchOutside(true);
            View content = LayoutInflater.from(this).inflate(LayoutIds.dialog_gender, null);
            genderGroup = (RadioGroup) AppUtils.findViewSafe(content, ResourceIds.gender_group);
            genderDialog.setContentView(content);
        }
        // The listener is removed before check, so preselecting the saved value does not count as
        // a user choice and post it.
        genderGroup.setOnCheckedChangeListener(null);
        // Gender values map 1 to male, 2 to female and anything else to unknown, in both
        // directions.
        int checkedId = ResourceIds.gender_unknown;
        if (gender == 1) {
            checkedId = ResourceIds.gender_male;
        } else if (gender == 2) {
            checkedId = ResourceIds.gender_female;
        }
        genderGroup.check(checkedId);
        // RadioGroup only reports a change, so tapping the already checked option leaves the
        // dialog open and posts nothing.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checked) {
                int value;
                if (checked == ResourceIds.gender_male) {
                    value = 1;
                } else if (checked == ResourceIds.gender_female) {
                    value = 2;
                } else {
                    value = 0;
                }
                ProfileCenterActivity.this.draft.flags = value;
                getGenderDialog(ProfileCenterActivity.this).dismiss();
                if (AccountSdk.getListener() != null) {
                    Bundle extras = new Bundle();
                    extras.putString(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    extras.putString(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    String valueText = String.valueOf(value);
                    extras.putString(StringDecoder.decode(new byte[]{},
                            new byte[]{}), valueText);
                    AccountSdk.getListener().trackEvent(67244405, extras);
                }
                applyProfileChange(ProfileCenterActivity.this, true, 323);
            }
        });
        DialogUtils.show(this.genderDialog);
    }

    /**
     * Fills every row from a fetched record, but only while no edit has succeeded in this
     * activity, so a reload cannot overwrite values just saved.
     */
    public final void bindProfile(AccountRecord profile) {
        if (!profileChanged) {
            // phone is loaded as the avatar URL and address as the banner URL.
            loadImage(avatarImage, profile.phone);
            loadImage(bannerImage, profile.address);
            emailHolder.setText(profile.email == null ? "" : profile.email);
            genderText.setText(DeviceUtils.genderLabel(profile.flags));
            JsonBundle personalInfo = profile.profile;
            selectedTag = RegionItem.findById(this, personalInfo == null ? null : personalInfo.first);
            schoolText.setText(selectedTag == null ? "" : selectedTag.name);
            nicknameText.setText(profile.country == null ? "" : profile.country);
            interestsView.setText(profile.tags == null ? "" : DeviceUtils.joinList(profile.tags));
            Map<String, ItemRecord> cards = profile.extras;
            if (cards != null) {
                Iterator<Map.Entry<String, ItemRecord>> iterator = cards.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ItemRecord> entry = iterator.next();
                    // Keys must be decimal strings; a non-numeric key throws NumberFormatException
                    // out of this method.
                    int type = Integer.parseInt(entry.getKey());
                    ItemRecord item = entry.getValue();
                    if (item != null) {
                        updateField(type, item, true);
                    }
                }
            }
            companyText.setText(profile.description == null ? "" : profile.description);
            signatureText.setText(profile.settings == null ? "" : profile.settings.toString());
            realNameText.setText(profile.profile == null ? "" : profile.profile.name == null ? "" : profile.profile.name);
            // Stays null when the stored value is empty or does not parse, which leaves the
            // birthday row empty.
            String birthday = null;
            if (!TextUtils.isEmpty(profile.nickname)) {
                SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Locale.US);
                try {
                    Date date = format.parse(profile.nickname);
                    format.applyPattern(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    birthday = format.format(date);
                } catch (Exception e) {
                }
            }
            this.birthdayText.setText(birthday);
        }
    }

    /**
     * Opens an image picker on the external images collection with a decoded action and MIME type;
     * the result comes back as 307, and a missing picker app is swallowed.
     */
    public final void pickImage() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String action = StringDecoder.decode(new byte[]{}, new byte[]{});
        Intent intent = new Intent(action, uri);
        intent.setType(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        try {
            startActivityForResult(intent, 307);
        } catch (Exception e) {
        }
    }

    /**
     * Starts the camera with a new file named from the current time in milliseconds, so each
     * capture gets its own file.
     */
    public final void takePhoto() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String fileName = StringDecoder.decode(new byte[]{},
                new byte[]{}) + System.currentTimeMillis()
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        File file = new File(DeviceUtils.getPhotoDir(this), fileName);
        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.cameraUri = FileProvider.getUriForFile(this,
                    getPackageName() + StringDecoder.decode(new byte[]{},
                    new byte[]{}), file);
        } else {
            this.cameraUri = Uri.fromFile(file);
        }
        intent.putExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), 0);
        Uri output = this.cameraUri;
        intent.putExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), output);
        try {
            startActivityForResult(intent, 306);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the cached account image and display name at once, before the profile request returns;
     * initData guarantees accountInfo is set.
     */
    public final void bindAccountInfo() {
        loadImage(avatarImage, accountInfo.serverUrl);
        String displayName = accountInfo.displayName;
        emailHolder.setText(displayName == null ? "" : displayName);
    }

    /**
     * Without a stored account the activity reports 40603 through the data store, or starts login
     * when there is none, then finishes; otherwise it binds cached data and starts the first load.
     */
    @Override
    public void initData() {
        profileService = new ProfileService(this);
        if ((accountInfo = AccountHelper.getAccountRecord(this)) == null) {
            if (AccountSdk.getDataStore() != null) {
                AccountSdk.getDataStore().onDataReady(this, 40603, "");
            } else {
                ProfileHelper.startLogin(this, itemTypes);
            }
            finish();
            return;
        }
        bindAccountInfo();
        loadProfile(false);
        // Status 11 hides logout and the verify row, 3 and 9 hide the verify row, every other
        // status shows it.
        int accountType = accountInfo.status;
        if (accountType == 11) {
            logoutButton.setVisibility(View.GONE);
            findViewById(ResourceIds.verify_divider).setVisibility(View.GONE);
            findViewById(ResourceIds.verify_item).setVisibility(View.GONE);
        } else if (accountType != 3 && accountType != 9) {
            findViewById(ResourceIds.verify_divider).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.verify_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(ResourceIds.verify_divider).setVisibility(View.GONE);
            findViewById(ResourceIds.verify_item).setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters the status receiver once; failures are ignored and the field is cleared so a
     * second call does nothing.
     */
    public void unregisterStatusReceiver() {
        BroadcastReceiver receiver = this.statusReceiver;
        if (receiver == null) {
            return;
        }
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        this.statusReceiver = null;
    }

    /**
     * Builds the photo source dialog once; its three buttons route to onClick.
     */
    public final void showAvatarDialog() {
        if (this.avatarDialog == null) {
            this.avatarDialog = new Dialog(this, ThemeIds.dialog_theme);
            this.avatarDialog.setCanceledOnTouchOutside(true);
            View content = LayoutInflater.from(this).inflate(LayoutIds.dialog_avatar, null);
            content.findViewById(ResourceIds.take_photo_btn).setOnClickListener(this);
            content.findViewById(ResourceIds.pick_image_btn).setOnClickListener(this);
            content.findViewById(ResourceIds.cancel_dialog_btn).setOnClickListener(this);
            this.avatarDialog.setContentView(content);
        }
        DialogUtils.show(this.avatarDialog);
    }

    @Override
    public void setupClickListeners() {
        // Rows are only made visible here, never hidden, so rows not named by itemTypes keep the
        // visibility set in the layout.
        int[] types = this.itemTypes;
        if (types == null) {
            showAllRows();
        } else {
            for (int index = 0; index < types.length; index++) {
                switch (types[index]) {
                    case 0:
                        showAllRows();
                        break;
                    case 1:
                        findViewById(ResourceIds.school_divider).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.school_item).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        findViewById(ResourceIds.nickname_divider).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.nickname_item).setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        findViewById(ResourceIds.interests_divider).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.interests_item).setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        findViewById(ResourceIds.company_divider).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.company_item).setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        findViewById(ResourceIds.signature_divider).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.signature_item).setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        findViewById(ResourceIds.real_name_divider).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.real_name_item).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
        findViewById(ResourceIds.avatar_item).setOnClickListener(this);
        findViewById(ResourceIds.email_item).setOnClickListener(this);
        findViewById(ResourceIds.gender_item).setOnClickListener(this);
        findViewById(ResourceIds.school_item).setOnClickListener(this);
        findViewById(ResourceIds.nickname_item).setOnClickListener(this);
        findViewById(ResourceIds.birthplace_item).setOnClickListener(this);
        findViewById(ResourceIds.interests_item).setOnClickListener(this);
        findViewById(ResourceIds.company_item).setOnClickListener(this);
        findViewById(ResourceIds.signature_item).setOnClickListener(this);
        findViewById(ResourceIds.real_name_item).setOnClickListener(this);
        findViewById(ResourceIds.birthday_item).setOnClickListener(this);
        findViewById(ResourceIds.verify_item).setOnClickListener(this);
        findViewById(ResourceIds.name_item).setOnClickListener(this);
        findViewById(ResourceIds.id_item).setOnClickListener(this);
        findViewById(ResourceIds.info_item).setOnClickListener(this);
        findViewById(ResourceIds.cloud_item).setOnClickListener(this);
        findViewById(ResourceIds.banner_item).setOnClickListener(this);
    }

    /**
     * Asks the service to remove the item of the given type; on success the matching extra is
     * cleared and the change committed locally.
     */
    public final void unbindItem(final int type) {
        if (isFinishing()) {
            return;
        }
        profileService.fetchRecordById(type, new ResultCallback<ItemRecord>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // 40019 gets a dialog with its own message in place of the data store error.
                if (errorCode == 40019) {
                    showConfirm(ProfileCenterActivity.this, 0, getString(StringIds.unbind_last_message),
                            getString(StringIds.ok), null);
                } else if (AccountSdk.getDataStore() != null) {
                    if (errorCode == -4114) {
                        String text = getString(StringIds.error_network_format, getString(StringIds.unbind));
                        AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, text);
                    } else {
                        String text = getString(StringIds.error_failed_format, getString(StringIds.unbind));
                        AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, text);
                    }
                }
            }

            @Override
            public void onSuccess(ItemRecord result) {
                // Skips the local update when the activity is closing, though the removal already
                // took effect on the server.
                if (isFinishing()) {
                    return;
                }
                setFieldValue(ProfileCenterActivity.this, type, null, false);
                ProfileCenterActivity activity = ProfileCenterActivity.this;
                activity.profile.saveProfile(activity, activity.draft, false);
                activity.profile = activity.draft.clone();
                if (AccountSdk.getDataStore() != null) {
                    String text = getString(StringIds.success_format, getString(StringIds.unbind));
                    AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, text);
                }
            }

            @Override
            public void onFinish() {
                hideProgress();
            }

            @Override
            public void onStart() {
                showProgress("");
            }
        });
    }

    public static void showCompletionOf(ProfileCenterActivity activity, AccountRecord record) {
        activity.updateCompletionPanel(record);
    }

    public static TextView birthplaceTextOf(ProfileCenterActivity activity) {
        return activity.birthplaceText;
    }

    public static ImageView avatarImageOf(ProfileCenterActivity activity) {
        return activity.avatarImage;
    }

    public static Dialog getConfirmDialog(ProfileCenterActivity activity) {
        return activity.confirmDialog;
    }

    public static ImageView bannerImageOf(ProfileCenterActivity activity) {
        return activity.bannerImage;
    }

    public static TextView emailHolderOf(ProfileCenterActivity activity) {
        return activity.emailHolder;
    }

    public static TextView companyTextOf(ProfileCenterActivity activity) {
        return activity.companyText;
    }

    public static TextView nicknameTextOf(ProfileCenterActivity activity) {
        return activity.nicknameText;
    }

    /**
     * Static entry point used by the anonymous listeners to call refreshProfile.
     */
    public static void applyProfileChange(ProfileCenterActivity activity, boolean update, int field) {
        activity.refreshProfile(update, field);
    }

    public static TextView signatureTextOf(ProfileCenterActivity activity) {
        return activity.signatureText;
    }

    public static TextView schoolTextOf(ProfileCenterActivity activity) {
        return activity.schoolText;
    }

    public static ChoiceDialog signatureDialogOf(ProfileCenterActivity activity) {
        return activity.signatureDialog;
    }

    public static TextView interestsViewOf(ProfileCenterActivity activity) {
        return activity.interestsView;
    }

    public static int selectedIndexOf(ProfileCenterActivity activity) {
        return activity.selectedIndex;
    }

    public static void showConfirm(ProfileCenterActivity activity, int tag, String message, String confirmText,
            View.OnClickListener listener) {
        activity.showConfirmDialog(tag, message, confirmText, listener);
    }

    public static void refreshCompletion(ProfileCenterActivity activity, AccountRecord record) {
        activity.updateCompletionProgress(record);
    }

    public static void bindProfileOf(ProfileCenterActivity activity, AccountRecord record) {
        activity.bindProfile(record);
    }

    public static TextView genderTextOf(ProfileCenterActivity activity) {
        return activity.genderText;
    }

    public static TextView realNameTextOf(ProfileCenterActivity activity) {
        return activity.realNameText;
    }

    /**
     * Static entry point for updateField; item is ignored when shown is false.
     */
    public static void setFieldValue(ProfileCenterActivity activity, int type, ItemRecord item, boolean shown) {
        activity.updateField(type, item, shown);
    }

    public static TextView birthdayTextOf(ProfileCenterActivity activity) {
        return activity.birthdayText;
    }

    public static Dialog getGenderDialog(ProfileCenterActivity activity) {
        return activity.genderDialog;
    }

    /**
     * Uploads the cropped file under one of two decoded keys chosen by selectedIndex; the file is
     * built from the URI path, so the crop result must point to a local file.
     */
    public final void uploadAvatarFile(final Uri profileUri) throws Exception {
        profileService.uploadFile(new File(profileUri.getPath()),
                selectedIndex == 0
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{}),
                new ResultCallback<Map<String, String>>() {
            @Override
            public void onFailure(int errorCode, String message) {
                if (AccountSdk.getDataStore() != null) {
                    if (errorCode == -4114) {
                        String text = getString(StringIds.error_network_format, getString(StringIds.profile_label));
                        AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, text);
                    } else {
                        String text = getString(StringIds.error_failed_format, getString(StringIds.profile_label));
                        AccountSdk.getDataStore().onDataReady(getApplicationContext(), -4116, text);
                    }
                }
            }

            @Override
            public void onSuccess(Map<String, String> result) {
                if (result == null) {
                    return;
                }
                ProfileCenterActivity activity = ProfileCenterActivity.this;
                // Upload success marks the profile as changed before the views are updated, which
                // stops later reloads from rebinding them.
                activity.profileChanged = true;
                activity.draft.phone = result.get(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (selectedIndexOf(activity) == 0) {
                    if (!activity.isFinishing()) {
                        // For the avatar the returned URL is shown through ImageLoader when
                        // present, otherwise the local cropped file is shown directly.
                        if (ImageLoader.getInstance() != null) {
                            try {
                                ImageLoader.getInstance().load(activity, avatarImageOf(activity),
                                        activity.draft.phone, null);
                            } catch (Exception e) {
                            }
                        } else {
                            avatarImageOf(activity)
                                    .setImageDrawable(Drawable.createFromPath(profileUri.getPath()));
                        }
                    }
                } else {
                    if (!activity.isFinishing()) {
                        bannerImageOf(activity)
                                .setImageDrawable(Drawable.createFromPath(profileUri.getPath()));
                    }
                    // The banner keeps its URL in address, the field bindProfile loads into the
                    // banner image.
                    activity.draft.address = result.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
                AccountRecord2 info = activity.accountInfo;
                info.serverUrl = activity.draft.phone;
                info.updateChangedFields(activity);
                ActionReceiver.sendBroadcast(activity,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // The URLs already exist on the server after upload, so draft is committed locally
                // without posting a difference.
                applyProfileChange(activity, false, -1);
            }

            @Override
            public void onFinish() {
                hideProgress();
            }

            @Override
            public void onStart() {
                showProgress("");
            }
        });
    }

    /**
     * Confirm dialog with the default unbind label; tag is what onClick passes to unbindItem.
     */
    public final void showDialog(int tag, String message, View.OnClickListener listener) {
        showConfirmDialog(tag, message, null, listener);
    }

    /**
     * Asks for confirmation, then notifies the data store, starts an account sync that clears the
     * signed key only on success, and finishes without waiting for it.
     */
    public void logout(View anchor) {
        showConfirmDialog(0, getString(StringIds.logout_message), getString(StringIds.logout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismiss(getConfirmDialog(ProfileCenterActivity.this));
                if (isFinishing()) {
                    return;
                }
                if (AccountSdk.getDataStore() != null) {
                    AccountSdk.getDataStore().onFinished();
                }
                AccountHelper.syncAccount(getApplicationContext(), new ResultCallback<String>() {
                    @Override
                    public void onFailure(int code, String message) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        AccountHelper.setSignedKey(getApplicationContext(), null);
                    }
                });
                finish();
            }
        });
    }
}
