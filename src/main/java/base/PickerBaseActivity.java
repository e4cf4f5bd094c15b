package base;

import android.content.Intent;
import android.view.WindowManager;

/** A picker screen's base: readIntent, then views, listeners and loadData. */
public abstract class PickerBaseActivity extends BaseActivity {
    @Override
    public final void parseIntent(Intent intent) {
        readIntent(intent);
    }

    @Override
    public final void initData() {
        loadData();
    }

    public void readIntent(Intent intent) {
    }

    public void loadData() {
    }

    public void showProgress(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void dismissProgress() {
        hideLoading();
    }

    /** True when the window draws under a translucent status bar, so content needs the bar's height on top. */
    public boolean shouldPadStatusBar() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }
}
