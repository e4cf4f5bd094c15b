/*
 * A base for profile screens. On creation it reads an integer extra from the launching intent,
 * with -1 as the default.
 */
package account.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import strings.StringDecoder;
import base.BaseActivity;

public abstract class ProfileBaseActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        }
    }
}
