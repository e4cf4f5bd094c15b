/*
 * Bridges BaseActivity's hooks to the account screens' names. parseIntent and bindListeners are
 * final and forward to handleIntent and setupClickListeners, which do nothing unless a subclass
 * overrides them. The progress methods forward to showLoading and hideLoading.
 */
package accountui;

import android.content.Intent;

import base.BaseActivity;

/** The profile screen's base: handleIntent, then views, setupClickListeners and data. */
public abstract class AccountBaseActivity extends BaseActivity {
    @Override
    public final void parseIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public final void bindListeners() {
        setupClickListeners();
    }

    public void handleIntent(Intent intent) {
    }

    public void setupClickListeners() {
    }

    public void showProgress(String message) {
        showLoading(message);
    }

    public void showProgress(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void hideProgress() {
        hideLoading();
    }
}
