/*
 * Base screen that runs optional subclass hooks in a fixed order and owns one reusable progress
 * dialog, shown by showLoading and closed by hideLoading or onDestroy.
 */
package base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * Screens of the account UI: the intent is read in onCreate (before the subclass sets its content),
 * then views, listeners and data are set up in onPostCreate, once the content is there.
 */
public abstract class BaseActivity extends Activity {
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The intent hooks are skipped when the activity has no intent, so subclasses must not
        // assume parseIntent or readIntentExtras ran.
        if (intent != null) {
            parseIntent(intent);
            readIntentExtras(intent);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViews();
        populateFields();
        bindListeners();
        initData();
    }

    public void parseIntent(Intent intent) {
    }

    public void readIntentExtras(Intent intent) {
    }

    public void initViews() {
    }

    public void populateFields() {
    }

    public void bindListeners() {
    }

    public void initData() {
    }

    public boolean isBackDisabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When isBackDisabled returns true, the back press is dropped and the screen stays open.
        if (!isBackDisabled()) {
            super.onBackPressed();
        }
    }

    public void showLoading(String message) {
        showLoading(message, false);
    }

    public void showLoading(String message, boolean cancelable) {
        // Nothing is shown once the activity is finishing, since its window is going away.
        if (isFinishing()) {
            return;
        }
        // The dialog is created on first use and then reused, so later calls only change its
        // message and whether it can be cancelled.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its activity's window.
        hideLoading();
        super.onDestroy();
    }
}
