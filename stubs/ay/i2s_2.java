// Stand-in for Tinker's UpgradePatchRetry (obfuscated as ay.i2s_2; Tinker is not served): i2s = getInstance,
// y2ay = onPatchListenerCheck, false once the same patch has been tried the maximum number of times. The patch service
// records each try (onPatchServiceStart) and its end (onPatchServiceResult); onPatchRetryLoad hands a patch whose try
// never ended to the patch listener again.
package ay;

import android.content.Context;
import android.content.SharedPreferences;

import tm88ait2.y2ay_2;

public final class i2s_2 {
    public static final int RETRY_MAX_COUNT = 20;
    private final Context context;
    private final SharedPreferences retryInfo;

    private i2s_2(Context context) {
        this.context = context;
        retryInfo = context.getSharedPreferences("tinker_retry", Context.MODE_PRIVATE);
    }

    // The retry record lives in preferences, so every caller gets a view of the same record.
    public static i2s_2 i2s(Context context) {
        return new i2s_2(context.getApplicationContext());
    }

    public boolean y2ay(String md5) {
        return !(md5 != null && md5.equals(retryInfo.getString("md5", null))
                && retryInfo.getInt("times", 0) >= RETRY_MAX_COUNT);
    }

    public void onPatchServiceStart(String path, String md5) {
        int times = md5 != null && md5.equals(retryInfo.getString("md5", null)) ? retryInfo.getInt("times", 0) : 0;
        retryInfo.edit().putString("md5", md5).putInt("times", times + 1).putString("path", path).commit();
    }

    public void onPatchServiceResult() {
        retryInfo.edit().remove("path").commit();
    }

    public boolean onPatchRetryLoad() {
        String path = retryInfo.getString("path", null);
        if (path == null || !new java.io.File(path).isFile()) {
            return false;
        }
        y2ay_2.onReceiveUpgradePatch(context, path);
        return true;
    }
}
