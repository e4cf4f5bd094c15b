package base;

import android.content.Intent;

import strings.StringDecoder;

/** The login screen's base: handleIntent reads the start intent, setupViews finds the views. */
public abstract class LoginHelper extends BaseActivity {
    public static final String EXTRA_SKIP_REDIRECT = StringDecoder.decode(new byte[]{}, new byte[]{});

    private boolean skipRedirect;

    @Override
    public final void parseIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public final void initViews() {
        setupViews();
    }

    public void handleIntent(Intent intent) {
        skipRedirect = intent.getBooleanExtra(EXTRA_SKIP_REDIRECT, false);
    }

    public void setupViews() {
    }

    /** Whether the screen just closes after login instead of going on. */
    public boolean checkSkipRedirect() {
        return skipRedirect;
    }
}
