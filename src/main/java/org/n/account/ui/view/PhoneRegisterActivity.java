/*
 * Runs phone-number sign-in in two stages on one screen: the user enters a number with a dial-code
 * region, a code is sent, and then the user enters that code to log in. onCreate reads the SIM
 * country, loads and sorts the region list, and only then binds views, because initViews reads the
 * chosen region's dial code. sendCode creates the LoginSession, and loginWithCode reuses it, so
 * the code stage works only after a send has succeeded. The codeMode flag, the two layouts and a
 * one-second handler countdown are shared state that showCodeInput and showPhoneInput switch
 * between.
 */
package org.n.account.ui.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import login.LoginException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ids.LayoutIds;
import app.ids.ResourceIds;
import resources.StringIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.IntentLauncher;

import strings.StringDecoder;

import zalvator.AccountRecord2;
import zalvator.SortableItem;

import app.login2.LoginListener;
import app.login2.LoginSession;

import viewutil.DialogUtils;

import account.ui.ListPickerDialog;

import core.BaseActivity;

public class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView;
    public TextView regionView;
    public TextView phoneDisplayView;
    public View phoneInputLayout;
    public View codeLayout;
    public Button nextButton;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView countdownView;

    /**
     * ISO country code from the SIM, used by loadRegions to preselect the matching region; it may
     * be empty.
     */
    public String simCountryIso;
    public List<SortableItem> regionList;
    public SortableItem selectedRegion;
    public ListPickerDialog regionDialog;
    /**
     * True while the code-entry layout is showing; back, Next and the back button all branch on
     * it.
     */
    public boolean codeMode;
    public int loginType = 8;
    /**
     * Created by sendCode and reused by loginWithCode, so it stays null until a send has been
     * attempted successfully.
     */
    public LoginSession loginManager;

    /**
     * Seconds left before a resend is allowed; 60 means idle, and sendCode refuses to send while
     * the value is below 60.
     */
    public int countdownSeconds = 60;
    // Ticks the resend countdown once per second and hides it when it runs out.
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: showCodeInput queues the first tick, and after 1 s this makes 59 and shows
            // it; ticks then show 58 down to 1; the 60th tick reaches 0, resets to 60 and hides
            // the view, which allows a resend again.
            countdownSeconds--;
            if (countdownSeconds == 0) {
                countdownSeconds = 60;
                countdownView.setVisibility(View.GONE);
            } else {
                countdownView.setText(countdownSeconds + StringDecoder.decode(
                        new byte[]{}
                        , new byte[]{}
                ));
                // Each tick queues the next one, so only one chain should run; showCodeInput
                // removes pending ticks before starting a new chain.
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public final String readSimCountryIso() {
        TelephonyManager telephonyManager = (TelephonyManager) IntentLauncher.getSystemService2(
                this, StringDecoder.decode(
                        new byte[]{}
                        , new byte[]{}
                )
        );
        // The cast assumes the decoded service name returns a TelephonyManager.
        return telephonyManager.getSimCountryIso();
    }

    public final void loadRegions() throws JSONException {
        // The bundled JSON holds, under a decoded key, an array of entries, each itself an array
        // of code, dial code and sort key.
        JSONObject object = new JSONObject(getResources().getString(StringIds.regionsJson));
        if (object.has(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        )) && !object.isNull(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ))) {
            JSONArray regionArray = object.optJSONArray(StringDecoder.decode(
                    new byte[]{}
                    , new byte[]{}
            ));
            if (regionArray != null) {
                regionList = new ArrayList<SortableItem>();
                // Entries that are not arrays are skipped; a missing or wrongly typed field throws
                // JSONException out of this method, and onCreate catches it.
                for (int i = 0; i < regionArray.length(); ++i) {
                    JSONArray array = regionArray.optJSONArray(i);
                    if (array != null) {
                        SortableItem region = new SortableItem();
                        region.code = array.getString(0);
                        region.dialCode = array.getInt(1);
                        region.sortKey = array.getString(2);
                        regionList.add(region);
                        // The comparison ignores case; if several entries match, the last one
                        // wins.
                        if (!TextUtils.isEmpty(simCountryIso) && simCountryIso.equalsIgnoreCase(region.code)) {
                            selectedRegion = region;
                        }
                    }
                }
                // Sorted by the items' natural ordering; the dialog shows this list.
                Collections.sort(regionList);
            }
        }
        // The fallback applies when the key is absent, the SIM ISO is empty or no entry matched,
        // so later code can read selectedRegion.dialCode.
        if (selectedRegion == null) {
            SortableItem region = new SortableItem();
            region.code = StringDecoder.decode(
                    new byte[]{}
                    , new byte[]{}
            );
            region.dialCode = 1;
            region.sortKey = StringDecoder.decode(
                    new byte[]{}
                    , new byte[]{}
            );
            selectedRegion = region;
        }
    }

    public final boolean isValidPhone(String phone) {
        // matches() requires the whole input to fit the pattern, so stray characters anywhere
        // reject the number.
        return Patterns.PHONE.matcher(phone).matches();
    }

    public final void loginWithCode(String code) {
        // Example: "12345" has five characters and is rejected here without contacting the
        // session.
        if (code.length() < 6) {
            this.showToast(StringIds.codeInvalidMsg);
            return;
        }
        // The session from the last sendCode carries the number context; only the code is passed
        // here.
        loginManager.requestLogin(code, new LoginListener() {

            @Override
            public void onLoginFailed(int errorCode, String message) {
                PhoneRegisterActivity.this.dismissProgress();
                switch (errorCode) {
                    // Error 20002 gets the invalid-code message; every other code falls back to
                    // the general failure message.
                    case 20002: {
                        PhoneRegisterActivity.this.showToast(StringIds.codeInvalidMsg);
                        break;
                    }
                    default: {
                        PhoneRegisterActivity.this.showToast(StringIds.loginFailedMsg);
                        break;
                    }
                }
            }

            @Override
            public void onAuthResult(AccountRecord2 authRecord) {
                PhoneRegisterActivity.this.dismissProgress();
                // The caller receives RESULT_OK only on a successful code login.
                PhoneRegisterActivity.this.setResult(Activity.RESULT_OK);
                PhoneRegisterActivity.this.finish();
            }

            @Override
            public void onPrepareFinish() {
            }

            @Override
            public void onPrePrepare(int n) {
            }

            @Override
            public void onPreLogin(int n) {
                PhoneRegisterActivity.this.showProgress(PhoneRegisterActivity.this.getString(StringIds.loggingInMsg));
            }

        });
    }

    @Override
    public void onBackPressed() {
        // In the code stage, back returns to number entry instead of closing the screen.
        if (codeMode) {
            this.showPhoneInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == ResourceIds.regionCodeView) {
            this.showRegionDialog();
        } else if (id == ResourceIds.nextButton) {
            // The same Next button sends the code in the number stage and submits the entered code
            // in the code stage.
            if (!codeMode) {
                this.sendCode();
            } else {
                String code = this.codeInput.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    this.loginWithCode(code);
                } else {
                    this.showToast(StringIds.codeEmptyMsg);
                }
            }
        } else if (id == ResourceIds.resendButton) {
            this.sendCode();
        } else if (id == ResourceIds.backButton) {
            if (codeMode) {
                this.showPhoneInput();
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutIds.phoneRegister);
        // Must run before loadRegions, which compares each region against this value.
        this.simCountryIso = this.readSimCountryIso();
        try {
            this.loadRegions();
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        // Runs after loadRegions because initViews reads selectedRegion.
        this.initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtils.dismiss(this.regionDialog);
        // Drops pending ticks so the handler stops updating views after destroy.
        this.countdownHandler.removeCallbacksAndMessages(null);
    }

    public final void showCodeInput() {
        this.codeMode = true;
        this.phoneInputLayout.setVisibility(View.GONE);
        this.codeLayout.setVisibility(View.VISIBLE);
        this.titleView.setText(StringIds.codeSentTitle);
        String phone = this.phoneInput.getText().toString();
        this.phoneDisplayView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.selectedRegion.dialCode + " " + phone);
        // Removes any running chain so a second send does not make the countdown tick twice per
        // second.
        this.countdownHandler.removeMessages(0);
        this.countdownHandler.sendEmptyMessageDelayed(0, 1000);
        // The view is given the decoded text at once, because the first tick arrives only after
        // one second.
        this.countdownView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.countdownView.setVisibility(View.VISIBLE);
    }

    public final void showPhoneInput() {
        this.codeMode = false;
        this.phoneInputLayout.setVisibility(View.VISIBLE);
        this.codeLayout.setVisibility(View.GONE);
        this.titleView.setText(StringIds.phoneInputTitle);
        // Resetting to 60 and removing ticks lets the user send again right away after going back
        // to edit the number.
        this.countdownSeconds = 60;
        this.countdownHandler.removeMessages(0);
    }

    public final void initViews() {
        this.titleView = (TextView) this.findViewById(ResourceIds.titleView);
        this.regionView = (TextView) this.findViewById(ResourceIds.regionCodeView);
        this.regionView.setOnClickListener(this);
        this.regionView.setText(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ) + this.selectedRegion.dialCode);
        this.phoneDisplayView = (TextView) this.findViewById(ResourceIds.phoneDisplayView);
        this.phoneInputLayout = this.findViewById(ResourceIds.phoneInputLayout);
        this.codeLayout = this.findViewById(ResourceIds.codeLayout);
        this.nextButton = (Button) this.findViewById(ResourceIds.nextButton);
        this.nextButton.setOnClickListener(this);
        this.phoneInput = (EditText) this.findViewById(ResourceIds.phoneInput);
        this.codeInput = (EditText) this.findViewById(ResourceIds.codeInput);
        this.findViewById(ResourceIds.backButton).setOnClickListener(this);
        this.findViewById(ResourceIds.resendButton).setOnClickListener(this);
        this.countdownView = (TextView) this.findViewById(ResourceIds.countdownView);
    }

    public final void sendCode() {
        String phone = this.phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            this.showToast(StringIds.phoneEmptyMsg);
            return;
        }
        if (!this.isValidPhone(phone)) {
            this.showToast(StringIds.phoneInvalidMsg);
            return;
        }
        // Blocks repeated sends while the countdown is running, whether they come from Next or
        // from resend.
        if (this.countdownSeconds < 60) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ), phone);
        // Dial code as a decimal string, e.g. 44 becomes "44".
        String dialCode = this.selectedRegion.dialCode + "";
        bundle.putString(StringDecoder.decode(
                new byte[]{}
                , new byte[]{}
        ), dialCode);
        try {
            // A new session with login type 8 is made on every send; if the factory throws, the
            // exception is swallowed and any earlier session is kept.
            this.loginManager = LoginSession.LoginSessionFactory.createSessionForContext(this, this.loginType);
        } catch (LoginException e) {}
        if (this.loginManager != null) {
            this.loginManager.resume(bundle, new LoginListener() {

                @Override
                public void onLoginFailed(int errorCode, String message) {
                    PhoneRegisterActivity.this.dismissProgress();
                    switch (errorCode) {
                        // Both 40022 and 20002 show the code-error message, and 40023 shows the
                        // invalid-phone message.
                        case 40022:
                        case 20002: {
                            PhoneRegisterActivity.this.showToast(StringIds.codeErrorMsg);
                            break;
                        }
                        case 40023: {
                            PhoneRegisterActivity.this.showToast(StringIds.phoneInvalidMsg);
                            break;
                        }
                        default: {
                            PhoneRegisterActivity.this.showToast(StringIds.loginFailedMsg);
                        }
                    }
                }

                @Override
                public void onAuthResult(AccountRecord2 authRecord) {
                    PhoneRegisterActivity.this.dismissProgress();
                    // Success of the send request is what switches the screen to code entry.
                    PhoneRegisterActivity.this.showCodeInput();
                }

                @Override
                public void onPrepareFinish() {
                    PhoneRegisterActivity.this.dismissProgress();
                }

                @Override
                public void onPrePrepare(int n) {
                }

                @Override
                public void onPreLogin(int n) {
                    PhoneRegisterActivity.this.showProgress(PhoneRegisterActivity.this.getString(StringIds.sendingCodeMsg));
                }
            });
        }
    }

    public final void showRegionDialog() {
        // The dialog is built once and reused, so the dismiss listener is attached only once.
        if (this.regionDialog == null) {
            this.regionDialog = new ListPickerDialog(this);
            this.regionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // A null selection leaves the current region and label unchanged.
                    if (PhoneRegisterActivity.this.regionDialog.getSelectedItem() != null) {
                        PhoneRegisterActivity.this.selectedRegion = PhoneRegisterActivity.this.regionDialog.getSelectedItem();
                        PhoneRegisterActivity.this.regionView.setText(StringDecoder.decode(
                                new byte[]{}
                                , new byte[]{}
                        ) + PhoneRegisterActivity.this.selectedRegion.dialCode);
                    }
                }

            });
        }
        // The current region is passed so the dialog can show it as the present choice.
        this.regionDialog.showItems(this.regionList, this.selectedRegion);
        DialogUtils.show(this.regionDialog);
    }

    public final void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

}
