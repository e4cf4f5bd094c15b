package core;

/** Base of screens that show a progress message while they wait. */
public abstract class BaseActivity extends base.BaseActivity {
    public void showProgress(String message) {
        showLoading(message);
    }

    public void dismissProgress() {
        hideLoading();
    }
}
