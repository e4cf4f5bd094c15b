/*
 * Fills a JSON event with device and app details: device id and channel from the configured
 * provider, version code and token from AppFacade, the model, a locale tag, the package name and
 * the raw time zone offset. It is exposed as the shared INSTANCE, and getLocaleName builds its tag
 * from getLocale.
 */
package app.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.analytics2.AppFacade;
import app.hooks.AppConfig;
import strings.StringDecoder;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.checks.Checks;

public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    public final void putDeviceInfo(final JSONObject event) throws JSONException {
        Checks.checkParameterNotNull(event, StringDecoder.decode(new byte[]{}, new byte[]{}));

        final Context context = AppFacade.getApplication();
        String packageName = context.getPackageName();
        String deviceId = AppConfig.accessor.getProvider().getDeviceId(context);
        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);

        String channel = AppConfig.accessor.getProvider().getChannel(context);
        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);

        int version = AppFacade.getVersionCode();
        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), version);

        String token = AppFacade.getToken();
        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        String model = Build.MODEL;
        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), model);

        String locale = getLocaleName();
        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), locale);

        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);

        // Raw offset in milliseconds, ignoring daylight saving; a UTC+8 zone yields 28800000.
        int timeZoneOffset= TimeZone.getDefault().getRawOffset();
        event.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timeZoneOffset);
    }

    /**
     * Joins language and country with an underscore, e.g. zh and CN give zh_CN; with no country
     * the language alone is returned, e.g. en.
     */
    public final String getLocaleName(){
        Locale lc = getLocale();
        Checks.checkNotNull(lc);
        String lang = lc.getLanguage();
        String region = lc.getCountry();
        if (TextUtils.isEmpty(region)) {
            Checks.checkExpressionNotNull(lang, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            lang = lang + "_" + region;
        }
        return lang;
    }

    public final Locale getLocale(){
        Locale lc;
        // From Android N the display-category default is used, which can differ from the general
        // default locale; older versions only have Locale.getDefault().
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            lc = Locale.getDefault(Locale.Category.DISPLAY);
        }else {
            lc = Locale.getDefault();
        }

        return lc;
    }

}
