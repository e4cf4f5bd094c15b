/*
 * Lazily created singleton over BaseSettings that reads stored web settings: a delimited list, a
 * mode string that decides isEnabled, and an integer. getInstance builds it with the application
 * context and passes ProcessInfo.isVirtual() on as the secondaryProcess flag.
 */
package app.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.runtime.ProcessInfo;
import strings.StringDecoder;
import app.tracking2.BaseSettings;

@SuppressLint("NewApi")
public class WebConfig extends BaseSettings {

    public static WebConfig instance;

    public static final String keyName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String keyVersion = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String keyList = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String keyEnabled = StringDecoder.decode( new byte[]{}, new byte[]{});
    public static final String keyMode = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static WebConfig getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (WebConfig.class) {
                if (instance == null) {
                    instance = new WebConfig(context.getApplicationContext(), ProcessInfo.isVirtual());
                }
            }
        }

        return instance;
    }

    public String[] getList() {
        String res = getString(keyList, StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        // An empty or missing value returns null rather than an empty array, so callers must check
        // for null.
        if (!TextUtils.isEmpty(res)) {
            String delimiter = StringDecoder.decode(new byte[]{}, new byte[]{});
            return res.split(delimiter);
        }
        return null;
    }

    public boolean isEnabled() {
        String res = getString(keyMode, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The feature is enabled only when the stored mode equals the expected string exactly;
        // TextUtils.equals is false when only one side is null.
        return TextUtils.equals(res, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public int getIntConfig() {
        // Reads the integer stored under keyEnabled, or 0 when it is unset; isEnabled does not
        // consult it.
        return getInt(keyEnabled, 0);
    }

    public WebConfig(Context context, boolean secondaryProcess) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), secondaryProcess);
    }
}
