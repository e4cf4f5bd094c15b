/*
 * Drives a three-state email account screen, where the int field step decides what the submit
 * button, the back button and the system back key do. Submitting the email form creates a
 * LoginSession of registerType and resumes it with the email and password. A successful auth
 * result there switches to the code step, and the entered code then goes through requestLogin on
 * that same stored session. The reset state builds a fresh session and casts it to
 * PasswordLoginAction to log in from a Bundle. Both completing paths set RESULT_OK and finish,
 * while failures only show toasts.
 */
package org.n.account.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import zalvator.AccountRecord2;

import base.BaseActivity;

import login.LoginException;

import app.ids.LayoutIds;
import app.ids.ResourceIds;
import ids.StringIds;

import app.login2.LoginListener;
import app.login2.LoginSession;

import app.login4.PasswordLoginAction;

import strings.StringDecoder;

public class EmailRegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 0: email and password form, 1: verification code, 2: password login.
     */
    public int step;
    /**
     * Session type handed to the factory by both submitRegistration and submitNewPassword, so both
     * flows build their session from this one value.
     */
    public int registerType = 7;
    /**
     * Holds the session from the latest creation attempt, and verifyCode reuses it. The code step
     * therefore relies on submitRegistration having set it. A creation that throws leaves the
     * earlier value in place, because the assignment never happens.
     */
    public LoginSession registerService;
    public TextView titleView;
    public View emailFormLayout;
    public View codeLayout;
    public Button submitButton;
    public EditText emailInput;
    public EditText passwordInput;
    public EditText codeInput;
    public TextView tipView;
    public TextView resetLink;
    public TextView switchLink;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityEmailRegister);
        // Must follow setContentView, because findViewById looks views up in the layout that call
        // inflates.
        bindViews();
    }

    /**
     * Caches the views the step methods change and registers this activity as click listener for
     * submit, back and reset. switchLink is only looked up here; it gets no listener and is later
     * hidden by showResetStep.
     */
    public final void bindViews() {
        this.titleView = (TextView) findViewById(ResourceIds.titleText);
        this.emailFormLayout = findViewById(ResourceIds.emailForm);
        this.codeLayout = findViewById(ResourceIds.codeForm);
        this.submitButton = (Button) findViewById(ResourceIds.submitButton);
        this.submitButton.setOnClickListener(this);
        this.emailInput = (EditText) findViewById(ResourceIds.emailInput);
        this.passwordInput = (EditText) findViewById(ResourceIds.passwordInput);
        this.codeInput = (EditText) findViewById(ResourceIds.codeInput);
        this.tipView = (TextView) findViewById(ResourceIds.codeTip);
        findViewById(ResourceIds.backButton).setOnClickListener(this);
        this.resetLink = (TextView) findViewById(ResourceIds.resetLink);
        this.resetLink.setOnClickListener(this);
        this.switchLink = (TextView) findViewById(ResourceIds.switchLink);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the view id first and then on step. For example, step 1 with an empty code
        // field shows codeEmpty and never reaches verifyCode.
        if (id == ResourceIds.submitButton) {
            if (this.step == 0) {
                submitRegistration();
            } else if (this.step == 1) {
                String code = this.codeInput.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    verifyCode(code);
                } else {
                    showToast(StringIds.codeEmpty);
                }
            } else {
                // Step 2 is the password-login state; any other step value makes submit do
                // nothing.
                if (this.step == 2) {
                    submitNewPassword();
                }
            }
        } else if (id == ResourceIds.backButton) {
            // Back from the code step returns to the form instead of closing. From step 0 or 2 it
            // finishes the activity.
            if (this.step == 1) {
                showEmailStep();
            } else {
                finish();
            }
        } else if (id == ResourceIds.resetLink) {
            showResetStep();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the on-screen back button, so both ways of going back behave the same in the
        // code step.
        if (this.step == 1) {
            showEmailStep();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Restores the form: it shows the email layout and reset link, hides the code layout and sets
     * step back to 0.
     */
    public final void showEmailStep() {
        this.step = 0;
        this.emailFormLayout.setVisibility(View.VISIBLE);
        this.codeLayout.setVisibility(View.GONE);
        this.resetLink.setVisibility(View.VISIBLE);
        this.titleView.setText(StringIds.registerTitle);
    }

    public final void showCodeStep() {
        this.step = 1;
        this.emailFormLayout.setVisibility(View.GONE);
        this.codeLayout.setVisibility(View.VISIBLE);
        this.resetLink.setVisibility(View.GONE);
        this.titleView.setText(StringIds.verifyTitle);
        String email = this.emailInput.getText().toString();
        // The tip is formatted with whatever the email field holds at the moment of the switch.
        this.tipView.setText(getString(StringIds.codeSentTip, new Object[]{email}));
    }

    /**
     * Changes only the title and the links, not emailFormLayout or codeLayout, so the visible
     * layout stays as it was. submitNewPassword then reads the same email and password inputs.
     */
    public final void showResetStep() {
        this.step = 2;
        this.titleView.setText(StringIds.resetTitle);
        this.resetLink.setVisibility(View.GONE);
        this.switchLink.setVisibility(View.INVISIBLE);
    }

    public final void submitRegistration() {
        String email = this.emailInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            showToast(StringIds.inputEmpty);
        } else if (!isEmailValid(email)) {
            showToast(StringIds.emailInvalid);
        } else if (password.length() < 6) {
            showToast(StringIds.passwordTooShort);
        } else {
            // Email and password travel to the session under keys produced by StringDecoder.
            Bundle param = new Bundle();
            param.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    email);
            param.putString(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    password);
            try {
                // If creation throws, the field keeps its previous value, and only the null check
                // below decides whether the request goes on.
                this.registerService = LoginSession.LoginSessionFactory.createSessionForContext(this, this.registerType);
            } catch (LoginException e) {
            }
            if (this.registerService != null) {
                // On success this listener moves to the code step instead of finishing. A loading
                // dialog shows from onPreLogin until success, failure or onPrepareFinish.
                this.registerService.resume(param, new LoginListener() {
                    @Override
                    public void onPrePrepare(int loginType) {
                    }

                    @Override
                    public void onPrepareFinish() {
                        EmailRegisterActivity.this.hideLoading();
                    }

                    @Override
                    public void onPreLogin(int loginType) {
                        EmailRegisterActivity.this.showLoading(EmailRegisterActivity.this.getString(StringIds.registering));
                    }

                    @Override
                    public void onLoginFailed(int errorCode, String message) {
                        EmailRegisterActivity.this.hideLoading();
                        // Error code 40004 shows registerRejected, and every other code shows the
                        // generic failure toast.
                        if (errorCode == 40004) {
                            EmailRegisterActivity.this.showToast(StringIds.registerRejected);
                        } else {
                            EmailRegisterActivity.this.showToast(StringIds.errorLoginFailed);
                        }
                    }

                    @Override
                    public void onAuthResult(AccountRecord2 accountRecord) {
                        EmailRegisterActivity.this.hideLoading();
                        EmailRegisterActivity.this.showCodeStep();
                    }
                });
            }
        }
    }

    public final boolean isEmailValid(String email) {
        // matches() tests the whole string against the platform email pattern, not just a part of
        // it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public final void verifyCode(String code) {
        // Codes shorter than 6 characters are rejected locally and never reach the session. For
        // example, "12345" shows codeInvalid.
        if (code.length() < 6) {
            showToast(StringIds.codeInvalid);
        } else {
            // Uses the session stored by submitRegistration, so this path expects the registration
            // step to have succeeded first.
            this.registerService.requestLogin(code, new LoginListener() {
                @Override
                public void onPrePrepare(int loginType) {

                }

                @Override
                public void onPrepareFinish() {
                }

                @Override
                public void onPreLogin(int loginType) {
                    EmailRegisterActivity.this.showLoading(EmailRegisterActivity.this.getString(StringIds.verifying));
                }

                @Override
                public void onLoginFailed(int errorCode, String message) {
                    EmailRegisterActivity.this.hideLoading();
                    // Error code 20002 shows the same codeInvalid toast as the local length check.
                    if (errorCode == 20002) {
                        EmailRegisterActivity.this.showToast(StringIds.codeInvalid);
                    } else {
                        EmailRegisterActivity.this.showToast(StringIds.errorLoginFailed);
                    }
                }

                @Override
                public void onAuthResult(AccountRecord2 accountRecord) {
                    EmailRegisterActivity.this.hideLoading();
                    // RESULT_OK tells the launching activity that the account flow completed.
                    EmailRegisterActivity.this.setResult(RESULT_OK);
                    EmailRegisterActivity.this.finish();
                }
            });
        }
    }

    public final void submitNewPassword() {
        String email = this.emailInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        // Only emptiness is checked here, with no email pattern or length rule. Empty input
        // returns quietly without a toast.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            Bundle args = new Bundle();
            args.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    email);
            args.putString(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    password);
            try {
                this.registerService = LoginSession.LoginSessionFactory.createSessionForContext(this, this.registerType);
            } catch (LoginException e) {
            }
            if (this.registerService != null) {
                ((PasswordLoginAction) this.registerService).loginFromBundle(args, new LoginListener() {
                    @Override
                    public void onPrePrepare(int loginType) {
                    }

                    @Override
                    public void onPrepareFinish() {
                    }

                    @Override
                    public void onPreLogin(int loginType) {
                        EmailRegisterActivity.this.showLoading(EmailRegisterActivity.this.getString(StringIds.loggingIn));
                    }

                    @Override
                    public void onLoginFailed(int errorCode, String message) {
                        EmailRegisterActivity.this.hideLoading();
                        // Codes 40001, 40020 and 20005 all share the loginRejected toast.
                        if (errorCode == 40001 || errorCode == 40020 || errorCode == 20005) {
                            EmailRegisterActivity.this.showToast(StringIds.loginRejected);
                        } else {
                            EmailRegisterActivity.this.showToast(StringIds.errorLoginFailed);
                        }
                    }

                    @Override
                    public void onAuthResult(AccountRecord2 accountRecord) {
                        EmailRegisterActivity.this.hideLoading();
                        EmailRegisterActivity.this.setResult(RESULT_OK);
                        EmailRegisterActivity.this.finish();
                    }
                });
            }
        }
    }

    public final void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
