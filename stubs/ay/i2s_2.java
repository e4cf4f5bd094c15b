// Stand-in for Tinker's UpgradePatchRetry (obfuscated as ay.i2s_2; Tinker is not served): i2s = getInstance,
// y2ay = onPatchListenerCheck, false once the same patch has been tried the maximum number of times.
package ay;

import android.content.Context;
import android.content.SharedPreferences;

public final class i2s_2 {
    public static final int RETRY_MAX_COUNT = 20;
    private static volatile i2s_2 instance;
    private final SharedPreferences retryInfo;

    private i2s_2(Context context) {
        retryInfo = context.getSharedPreferences("tinker_retry", Context.MODE_PRIVATE);
    }

    public static i2s_2 i2s(Context context) {
        if (instance == null) {
            synchronized (i2s_2.class) {
                if (instance == null) {
                    instance = new i2s_2(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean y2ay(String md5) {
        return !(md5 != null && md5.equals(retryInfo.getString("md5", null))
                && retryInfo.getInt("times", 0) >= RETRY_MAX_COUNT);
    }
}
