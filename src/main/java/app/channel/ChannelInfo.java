/*
 * Resolves a channel id, name and code once per process and serves them from a lazily built
 * singleton. The constructor reads a cached buffer, parses it into a MapRecord and takes one of
 * two triples of its fields, depending on whether the given Channel reports itself enabled. Each
 * empty value falls back to the Channel's own value and then to a constant. Separately,
 * checkChannelPackage tests whether a package is installed with an expected signature hash and
 * keeps the outcome in static flags. The getters take a Channel, but only the Channel seen by the
 * first call shapes the instance.
 */
package app.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.nio.ByteBuffer;

import drarolio.MapRecord;
import app.util2.AppInfo;
import app.util2.NibbleUtil;
import app.util2.SharedPrefStore;

import analytics.Channel;

import app.analytics2.AppFacade;

import storage.BufferReader;

public class ChannelInfo {

    /**
     * The first constant names the buffer read by the constructor; the other six are the
     * last-resort values, used only when both the record and the Channel give an empty string.
     */
    public static final String cacheFileName = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String defaultId = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String defaultName = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String defaultCode = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String fallbackId = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String fallbackName = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String fallbackCode = NibbleUtil.swapNibblesToString(new byte[]{});

    /**
     * Returned unchanged by getChannelTag, with no Channel and no instance needed.
     */
    public static final String channelTag = NibbleUtil.swapNibblesToString(new byte[]{});

    /**
     * Package looked up by checkChannelPackage, whose signature hash must equal channelSignature.
     */
    public static final String channelPackage = NibbleUtil.swapNibblesToString(new byte[]{});
    public static final String channelSignature = NibbleUtil.swapNibblesToString(new byte[]{});

    /**
     * Assigned once by getInstance and never reset here, so Channel arguments passed after the
     * first call have no effect.
     */
    public static ChannelInfo instance;
    public final String channelId;
    public final String channelName;

    //    true until the first check has run
    public static boolean firstCheck = true;

    //    result of the first check
    public static boolean hasChannelPackage = false;

    //    whether the channel package is installed with the expected signature; only checked once
    public static boolean checkChannelPackage(Context context) {
        // Returns before firstCheck is cleared, so the real check still runs on a later call once
        // this condition is false.
        if (SharedPrefStore.isPrivacyNotAgreed()) {
            return false;
        }
        if (firstCheck) {
//          do a check
            try {
                // Cleared before the lookup, so even a lookup that throws leaves the false result
                // cached and the check is never retried.
                firstCheck = false;
                // Serves only as an existence test: getPackageInfo throws NameNotFoundException
                // when the package is not installed, and its result is not kept.
                context.getPackageManager().getPackageInfo(channelPackage, 0);
                // Calling equals on the constant means a null hash from AppInfo gives false
                // instead of an exception.
                if (channelSignature.equals(AppInfo.getPackageSignatureHash(context, channelPackage))) {
                    hasChannelPackage = true;
                    return true;
                } else {
                    hasChannelPackage = false;
                    return false;
                }
            } catch (PackageManager.NameNotFoundException nnfe) {
                hasChannelPackage = false;
                return false;
            } catch (Exception e) {
                hasChannelPackage = false;
                return false;
            }

        } else {
//          used remembered value from previous first check
            return hasChannelPackage;
        }
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner one stops two
     * threads that both saw null from building two instances.
     */
    public static ChannelInfo getInstance(Channel ch) {
        if (instance == null) {
            synchronized (ChannelInfo.class) {
                if (instance == null) {
                    instance = new ChannelInfo(AppFacade.getContext(), ch);
                }
            }
        }
        return instance;
    }

    public static String getChannelId(Channel ch) {
        return getInstance(ch).channelId;
    }

    public static String getChannelName(Channel ch) {
        return getInstance(ch).channelName;
    }

    public static String getChannelTag() {
        return channelTag;
    }

    /**
     * Final and assigned in every branch of the constructor, like channelId and channelName.
     */
    public final String channelCode;

    public static String getChannelCode(Channel ch) {
        return getInstance(ch).channelCode;
    }

    public ChannelInfo(Context context, Channel ch) {
        // When readBuffer gives null, all six record values stay null, so every field falls
        // through to the Channel and then to the constants.
        ByteBuffer buffer = BufferReader.readBuffer(context, cacheFileName);
        MapRecord record = null;
        String enabledId = null;
        String enabledName = null;
        String enabledCode = null;
        String disabledId = null;
        String disabledName = null;
        String disabledCode = null;
        if (buffer != null) {
            // Key, label and path serve the enabled case; alias, description and title serve the
            // disabled case.
            record = MapRecord.fromBuffer(buffer);
            enabledId = record.getKey();
            enabledName = record.getLabel();
            enabledCode = record.getPath();
            disabledId = record.getAlias();
            disabledName = record.getDescription();
            disabledCode = record.getTitle();
        }

        // Example: enabled, record key "abc" gives channelId "abc" whatever the Channel says; with
        // an empty key and an empty ch.getChannelId(), channelId becomes defaultId.
        if (ch.isEnabled()) {
            if (TextUtils.isEmpty(enabledId)) {
                String code = ch.getChannelId();
                channelId = TextUtils.isEmpty(code) ? defaultId : code;
            } else {
                channelId = enabledId;
            }
            if (TextUtils.isEmpty(enabledName)) {
                String code = ch.getChannelName();
                channelName = TextUtils.isEmpty(code) ? defaultName : code;
            } else {
                channelName = enabledName;
            }
            if (TextUtils.isEmpty(enabledCode)) {
                String code = ch.getChannelCode();
                channelCode = TextUtils.isEmpty(code) ? defaultCode : code;
            } else {
                channelCode = enabledCode;
            }
        } else {
//            not enabled: use the other record values, then the channel's, then the fallbacks
            if (TextUtils.isEmpty(disabledId)) {
                String code = ch.getChannelId();
                channelId = TextUtils.isEmpty(code) ? fallbackId : code;
            } else {
                channelId = disabledId;
            }
            if (TextUtils.isEmpty(disabledName)) {
                String code = ch.getChannelName();
                channelName = TextUtils.isEmpty(code) ? fallbackName : code;
            } else {
                channelName = disabledName;
            }
            if (TextUtils.isEmpty(disabledCode)) {
                String code = ch.getChannelCode();
                channelCode = TextUtils.isEmpty(code) ? fallbackCode : code;
            } else {
                channelCode = disabledCode;
            }
        }


    }
}
