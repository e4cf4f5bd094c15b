/*
 * Assembles JSON payloads describing the running app and device. buildDeviceInfo gathers
 * identifiers and build data from AppFacade, the display locale, the time zone offset from
 * getTimeZoneOffset, the device model and the network type into one object, then nests it under a
 * single key of an outer object. buildTrackingInfo wraps the provider name reported by
 * AdSdkInitializer. Both send any Throwable through rethrowUnchecked, so failures reach callers
 * unchanged without checked-exception declarations, and every JSON key they write comes from
 * StringDecoder.decode.
 */
package app.device;

import android.os.Build;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import strings.StringDecoder;

import app.analytics2.AppFacade;

import startup.AdSdkInitializer;

/**
 * Builds JSON payloads with app and device information.
 */
public final class DeviceInfoBuilder {

    /**
     * Builds a JSON object with app, locale, device and time zone information,
     * wrapped in an outer object.
     *
     * @return the wrapped device information
     */
    public static final JSONObject buildDeviceInfo() {
        // Any failure, including a checked JSONException from put, leaves through rethrowUnchecked
        // as the same throwable, so callers never receive a partly filled object.
        try {
            // Collect app identifiers and build metadata
            String appId = AppFacade.getAppId();
            String appPackage = AppFacade.getContext().getPackageName();
            String channelId = AppFacade.getChannelId2();
            int appVersionCode = AppFacade.getVersionCode();

            // Reduce the display locale to language and country
            Locale deviceLocale = null;
            // Locale.Category and getDefault(Category) exist only from API 24 (N); older versions
            // fall back to the single default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                deviceLocale = Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                deviceLocale = Locale.getDefault();
            }
            // Rebuilding from language and country alone drops variant, script and extensions, so
            // any display locale reduces to a pair such as en_US.
            Locale normalizedLocale = new Locale(deviceLocale.getLanguage(), deviceLocale.getCountry());

            String installSource = AppFacade.getToken();

            // Calculate device timezone offset in minutes
            short timezoneMinutes = (short) getTimeZoneOffset(TimeUnit.MINUTES);

            String networkType = AppFacade.getNetworkType();

            // Assemble device profile with nested structure
            JSONObject deviceMeta = new JSONObject();
            // The key for each entry comes from StringDecoder.decode; put replaces an earlier
            // value under an equal key, so the last value written for a key is the one kept.
            deviceMeta.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}), normalizedLocale);
            deviceMeta.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}), appPackage);
            deviceMeta.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}), appId);
            // This entry pairs a decoded key with a decoded constant value rather than with
            // gathered data.
            deviceMeta.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                           StringDecoder.decode(new byte[]{}, new byte[]{}));
            deviceMeta.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}), channelId);
            deviceMeta.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}), appVersionCode);
            deviceMeta.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}), installSource);
            deviceMeta.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}), Build.MODEL);
            deviceMeta.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}), networkType);
            // The offset in minutes is boxed as a Short before being stored.
            deviceMeta.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}), Short.valueOf(timezoneMinutes));
            deviceMeta.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                           StringDecoder.decode(new byte[]{},
                                                new byte[]{}));

            // The profile is nested under one key of a fresh outer object rather than returned
            // directly.
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode(new byte[]{},
                                            new byte[]{}), deviceMeta);
            return result;
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns normally; the throw statement only gives the compiler
            // a terminating statement.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Uses the zone's offset from UTC at the current instant, so daylight saving is included, then
     * converts from milliseconds with truncation; for example UTC+5:30 is 19,800,000 ms, giving
     * 330 in MINUTES but 5 in HOURS. Offsets up to ±18 hours (±1080 minutes) fit the short that
     * buildDeviceInfo casts to.
     */
    public static final long getTimeZoneOffset(TimeUnit unit) {
        Calendar calendar = Calendar.getInstance();
        return unit.convert(calendar.getTimeZone().getOffset(calendar.getTimeInMillis()), TimeUnit.MILLISECONDS);
    }

    /**
     * Builds a JSON object holding the provider name, or an empty string if there is none.
     */
    public static final JSONObject buildTrackingInfo() {
        try {
            JSONObject json = new JSONObject();
            String providerName = null;

            // The application context from AppFacade is passed in; a null result becomes an empty
            // string below so the key is always written.
            providerName = AdSdkInitializer.instance.getProviderName(AppFacade.getContext());

            if (providerName == null) {
                providerName = "";
            }

            json.put(StringDecoder.decode(new byte[]{},
                                          new byte[]{}), providerName);
            return json;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The generic cast is unchecked and erased, so the original throwable, checked or not, is
        // thrown as is; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
