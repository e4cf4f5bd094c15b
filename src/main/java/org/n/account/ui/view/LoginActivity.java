/*
 * Runs a login screen for several providers. Each button maps to a numeric login type, and a
 * LoginSession is created for that type and given a listener. Activity results and permission
 * results are forwarded to that session. On success it starts the component in the RedirectInfo
 * read from the intent, opens the profile center with the intent's int array, or does neither, and
 * then finishes. Failures go to AccountSdk's data store as formatted messages. setupViews hides
 * provider buttons whose type AppUtils.containsCode does not report, and onCreate dispatches a
 * Bundle built from intent extras to a registered SDK listener.
 */
package org.n.account.ui.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.AccountSdk;

import zalvator.AccountRecord2;

import base.LoginHelper;

import login.LoginException;

import ids.ArrayIds;
import ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.ResourceIds;
import ids.StringIds;

import app.login2.LoginListener;
import app.login2.LoginSession;

import account.ui.ProfileHelper;

import redirect.RedirectInfo;

import app.api.SessionStore;

import strings.StringDecoder;

import utils.AppUtils;

public class LoginActivity extends LoginHelper {
    /**
     * Latest session created by login(). onDestroy cancels it, and the result callbacks forward to
     * it.
     */
    public LoginSession loginService;
    /**
     * Int array from the launching intent, passed on to ProfileHelper.startProfileCenter when no
     * redirect component is set.
     */
    public int[] pendingIds;
    public RedirectInfo redirectInfo;
    public LinearLayout providerContainer;
    /**
     * Also read by the failure listener to pick the provider name for error code -100.
     */
    public int loginType;

    public void login(View v) {

        int id = v.getId();
        // The default of 3 covers any unmatched view id. Google gives 3, Facebook 14, the account
        // button 6 and the alternate button 5.
        this.loginType = 3;
        if (id == ResourceIds.googleLogin) {
            this.loginType = 3;
        } else if (id == ResourceIds.facebookLogin) {
            this.loginType = 14;
        } else if (id == ResourceIds.accountLoginId) {
            this.loginType = 6;
        } else if (id == ResourceIds.altLoginId) {
            this.loginType = 5;
        }
        try {
            // A failed creation leaves the previous session in the field, and the null check below
            // then decides whether a listener is attached.
            this.loginService = LoginSession.LoginSessionFactory.createSessionForContext(this, this.loginType);
        } catch (LoginException e) {
        }
        if (this.loginService != null) {
            // This method only attaches the listener; nothing here starts the login itself.
            this.loginService.setListener(new LoginListener() {
                @Override
                public void onPreLogin(int loginType) {
                    // Type 14 uses the two-argument showLoading with true, while the other types
                    // use the one-argument form.
                    if (loginType == 14) {
                        LoginActivity.this.showLoading("", true);
                    } else {
                        LoginActivity.this.showLoading("");
                    }
                }

                @Override
                public void onLoginFailed(int errorCode, String message) {
                    LoginActivity.this.hideLoading();
                    // Failure messages are sent only when a data store is registered. Otherwise a
                    // failure just hides the loading dialog.
                    if (AccountSdk.getDataStore() != null) {
                        // Each branch reports through onDataReady with -4116. Code -4114 gets
                        // accountErrorFormat filled with loginLabel.
                        if (errorCode == -4114) {
                            AccountSdk.getDataStore().onDataReady(LoginActivity.this.getApplicationContext(), -4116,
                                    LoginActivity.this.getString(
                                            StringIds.accountErrorFormat,
                                            new Object[]{
                                                    LoginActivity.this.getString(
                                                            StringIds.loginLabel)}));
                        } else if (errorCode == -100) {
                            // hint stays 0 for types 5 and 6, so a -100 failure from those types
                            // sends nothing.
                            int hint = 0;
                            if (LoginActivity.this.loginType == 3) {
                                hint = StringIds.googleName;
                            } else if (LoginActivity.this.loginType == 14) {
                                hint = StringIds.facebookName;
                            }
                            if (hint != 0) {
                                AccountSdk.getDataStore().onDataReady(LoginActivity.this.getApplicationContext(), -4116,
                                        LoginActivity.this.getString(
                                                StringIds.providerErrorFormat,
                                                new Object[]{
                                                        LoginActivity.this.getString(
                                                                hint)}));
                            }
                        } else {
                            // Every other code gets loginFailedFormat, with the numeric code
                            // placed between two StringDecoder pieces and joined into one String.
                            // For example, code 7 appears as its digits inside that text.
                            AccountSdk.getDataStore().onDataReady(LoginActivity.this.getApplicationContext(),
                                    -4116, TextUtils.concat(new CharSequence[]{
                                            LoginActivity.this.getString(
                                                    StringIds.loginFailedFormat,
                                                    new Object[]{
                                                            LoginActivity.this.getString(StringIds.loginLabel)}),
                                            StringDecoder.decode(new byte[]{},
                                                    new byte[]{}), String
                                            .valueOf(errorCode),
                                            StringDecoder.decode(new byte[]{},
                                                    new byte[]{})}).toString());
                        }
                    }
                }

                @Override
                public void onAuthResult(AccountRecord2 accountRecord) {
                    LoginActivity.this.hideLoading();
                    SessionStore.getInstance().getFlag();
                    // The redirect or profile step is skipped when checkSkipRedirect returns true
                    // or redirectInfo equals RedirectInfo.EMPTY. A redirectInfo that passes but
                    // has no component goes to the profile center.
                    if (!LoginActivity.this.checkSkipRedirect()
                            && !RedirectInfo.EMPTY.equals(LoginActivity.this.redirectInfo)) {
                        if (LoginActivity.this.redirectInfo != null
                                && LoginActivity.this.redirectInfo.component != null) {
                            Intent redirectIntent = new Intent();
                            redirectIntent.setComponent(LoginActivity.this.redirectInfo.component);
                            if (LoginActivity.this.redirectInfo.extras != null) {
                                redirectIntent.putExtras(LoginActivity.this.redirectInfo.extras);
                            }
                            // A failure to start the redirect activity is dropped, and the
                            // activity still finishes below.
                            try {
                                LoginActivity.this.startActivity(redirectIntent);
                            } catch (Exception e) {
                            }
                        } else {
                            ProfileHelper.startProfileCenter(LoginActivity.this, LoginActivity.this.pendingIds);
                        }
                    }
                    // Runs on every success path, whether or not a redirect or profile screen was
                    // started.
                    LoginActivity.this.finish();
                }

                @Override
                public void onPrePrepare(int loginType) {
                    // Only type 14 shows loading during preparation, but onPrepareFinish hides it
                    // for every type.
                    if (loginType == 14) {
                        LoginActivity.this.showLoading("", true);
                    }
                }

                @Override
                public void onPrepareFinish() {
                    LoginActivity.this.hideLoading();
                }
            });
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Both fields stay null when the intent lacks these extras. onAuthResult then falls
        // through to the profile center with a null array.
        this.pendingIds = intent.getIntArrayExtra(StringDecoder.decode(
                new byte[]{}, new byte[]{}));
        this.redirectInfo = (RedirectInfo) intent.getParcelableExtra(StringDecoder.decode(
                new byte[]{}, new byte[]{}));
    }

    @Override
    public void setupViews() {
        super.setupViews();
        View loginGroup = AppUtils.findView(this, ResourceIds.accountLoginGroup);
        View loginDivider = AppUtils.findView(this, ResourceIds.accountLoginDivider);
        View googleButton = AppUtils.findView(this, ResourceIds.googleLogin);
        View fbButton = AppUtils.findView(this, ResourceIds.facebookLogin);
        View container = AppUtils.findView(this, ResourceIds.providerContainerId);
        // Tips are added only when the container exists and is a LinearLayout; otherwise
        // providerContainer stays null.
        if (!(container == null || !(container instanceof LinearLayout))) {
            this.providerContainer = (LinearLayout) container;
            addTextItems();
        }
        TextView appName = (TextView) AppUtils.findView(this, ResourceIds.appNameText);
        if (appName != null) {
            appName.setText(getApplicationInfo().labelRes);
        }
        // The account group and divider are hidden only when neither type 6 nor type 5 is
        // reported. If only 5 is reported, both stay visible.
        if (!AppUtils.containsCode(6)) {
            if (!AppUtils.containsCode(5)) {
                if (loginGroup != null) {
                    loginGroup.setVisibility(View.GONE);
                }
                if (loginDivider != null) {
                    loginDivider.setVisibility(View.GONE);
                }
            }
        }
        // Google and Facebook buttons follow types 3 and 14, the same values login() assigns to
        // them.
        if (!AppUtils.containsCode(3) && googleButton != null) {
            googleButton.setVisibility(View.GONE);
        }
        if (!AppUtils.containsCode(14) && fbButton != null) {
            fbButton.setVisibility(View.GONE);
        }
    }

    public final void addTextItems() {
        if (this.providerContainer != null) {
            String[] list = getResources().getStringArray(ArrayIds.loginTips);
            if (list != null && list.length > 0) {
                // Converts 5dp to pixels, truncated to int. At a density of 2.0 this is 10px, used
                // for both icon padding and top margin.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f,
                        getResources().getDisplayMetrics());
                for (String item : list) {
                    TextView tv = new TextView(this);
                    tv.setText(item);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
                    tv.setTextColor(-1);
                    tv.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.listItemIcon, 0, 0, 0);
                    tv.setCompoundDrawablePadding(padding);
                    // Style 0 is Typeface.NORMAL, applied to the family name from StringDecoder.
                    tv.setTypeface(Typeface.create(StringDecoder.decode(
                            new byte[]{}, new byte[]{}), 0));
                    LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rlp.topMargin = padding;
                    this.providerContainer.addView(tv, rlp);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.loginService != null) {
            // Cancels the in-flight session before the activity tears down, so its callbacks stop
            // targeting a destroyed activity.
            this.loginService.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.loginService != null) {
            // Forwards every result regardless of requestCode, since the session owns the provider
            // flows it launched.
            this.loginService.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (this.loginService != null) {
            this.loginService.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A non-zero AccountSdk.getVersion() is used directly as the layout resource id, and
            // otherwise the default layout is used. Any Throwable from either call is caught, so
            // onCreate continues without a content view.
            if (AccountSdk.getVersion() != 0) {
                setContentView(AccountSdk.getVersion());
            } else {
                setContentView(LayoutIds.activityLogin);
            }
        } catch (Throwable err) {
        }

        if (this.redirectInfo != null) {
            if (this.redirectInfo.extras != null) {
                this.redirectInfo.extras.getInt(StringDecoder.decode(
                        new byte[]{}, new byte[]{}), -1);
            }
        }

        // Starts from one StringDecoder key/value pair and adds string values from a bundle nested
        // inside the intent's bundle extra. The result goes to the listener under the fixed event
        // id 67240565.
        if (AccountSdk.getListener() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}))) {
                Bundle bundleExtra = intent.getBundleExtra(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                // Copying needs both the outer bundle extra and the nested bundle. getString
                // yields null for keys whose values are not Strings.
                if (!(bundleExtra == null || bundleExtra.getBundle(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{})) == null)) {
                    Bundle newBundle = bundleExtra.getBundle(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    for (String key : newBundle.keySet()) {
                        bundle.putString(key, newBundle.getString(key));
                    }
                }
            }
            AccountSdk.getListener().dispatch(67240565, bundle);
        }
    }
}
