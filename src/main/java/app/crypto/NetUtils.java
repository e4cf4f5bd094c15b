/*
 * Small helpers reached through a shared instance: a connectivity check on a system service, a
 * signature over request parameters using the current session key, and a density-based dp-to-pixel
 * conversion.
 */
package app.crypto;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

import syoo.SingletonHolder;
import sm2y28yy.isgy_2;
import strings.StringDecoder;

public final class NetUtils {
  public static final NetUtils instance = new NetUtils();

  public final boolean isNetworkAvailable(Context context) {
    Object service = context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    String message = StringDecoder.decode(new byte[]{}, new byte[]{});
    isgy_2.myy2iaysa(service, message);
    NetworkInfo networkInfo = ((ConnectivityManager) service).getActiveNetworkInfo();
    // A missing active network (null info) yields false instead of throwing.
    return networkInfo != null ? networkInfo.isAvailable() : false;
  }

  // Returns null when signing fails.
  public final String signRequest(Map<String, String> params) {
    String sign = null;

    try {
      // Any exception, including one from peekInstance or sessionKey, is swallowed, leaving sign
      // at its initial null.
      sign = QueryParams.signParams(params, SingletonHolder.holder.peekInstance().sessionKey());
    } catch (Exception ignored) {
    }
    return sign;
  }

  public final int dpToPx(float value) {
    Resources resources = Resources.getSystem();
    // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at scaledDensity
    // 2.75 gives 27.5 + 0.5 = 28.0, so 28; scaledDensity also folds in the user's font scale.
    int px = (int) (value * resources.getDisplayMetrics().scaledDensity + 0.5F);
    return px;
  }
}
