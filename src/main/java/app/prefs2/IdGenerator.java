package app.prefs2;

import android.content.Context;

import app.net3.NetworkUtils;
import strings.StringDecoder;
import app.util2.HashHelper;

public class IdGenerator {
    public static int getVersionCode(Context context) {
        return NetworkUtils.appVersionCode(context);
    }
    public static String generateId(Context context) {
        return HashHelper.stringHash(StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis());
    }
}
