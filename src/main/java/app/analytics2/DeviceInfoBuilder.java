/*
 * Builds a map holding a new-user flag and a device ID persisted in LegacyPrefs. The ID is
 * regenerated only when the stored flag no longer matches FlagProvider or no ID is stored.
 */
package app.analytics2;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import strings.StringDecoder;
import app.util2.FlagProvider;
import app.util2.HashHelper;
import app.util2.LegacyPrefs;

public class DeviceInfoBuilder {
    public static HashMap<String, String> buildDeviceInfo(Context context) {
        HashMap<String, String> infoMap = new HashMap<>();
        boolean isNewUser = FlagProvider.isFirstInstalledVersion(context);
        // The flag is stored as one of two decoded values, chosen by
        // FlagProvider.isFirstInstalledVersion.
        infoMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isNewUser ? StringDecoder.decode(new byte[]{32}, new byte[]{}) : StringDecoder.decode(new byte[]{44}, new byte[]{}));

        boolean savedIsNewUser = LegacyPrefs.getBooleanPref(context, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        String uuid = LegacyPrefs.getStringPref(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);

        // 标记变化或尚无 ID 时重新生成并保存
        boolean needWrite = false;
        // A changed flag forces a fresh ID and saves the new flag, so the ID stays stable only
        // while the flag does.
        if (savedIsNewUser != isNewUser) {
            uuid = generateUuid();
            LegacyPrefs.putBooleanPref(context, StringDecoder.decode(new byte[]{}, new byte[]{}), isNewUser);
            needWrite = true;
        }
        // Covers both the null default from getStringPref and an empty stored value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUuid();
            needWrite = true;
        }

        // Prefs are written only when the ID changed, so repeat calls with an unchanged flag do no
        // writes.
        if (needWrite) {
            LegacyPrefs.putStringPref(context, StringDecoder.decode(new byte[]{}, new byte[]{}), uuid);
        }
        infoMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uuid);

        return infoMap;
    }

    /**
     * Hashes a random UUID string with HashHelper.stringHash, so each call produces a new value.
     */
    public static String generateUuid() {
        return HashHelper.stringHash(UUID.randomUUID().toString());
    }
}
