/*
 * Compares and formats the current time against date strings, using SimpleDateFormat patterns held
 * as decoded strings. isExpired and isSameDate parse the given text, then take the current time as
 * text from getCurrentDate and parse it with their own pattern, so both sides are compared only at
 * the precision the patterns keep. Every parse or format failure is logged and turned into a fixed
 * default result rather than thrown.
 */
package com.mob.pushsdk.device;

import android.text.TextUtils;

import com.mob.pushsdk.log.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import strings.StringDecoder;

public class DateUtils {
    /**
     * Answers false only when both values parse and the current time is not after the expiry; for
     * example, an expiry that parses equal to now is still not expired. Empty, null or unparsable
     * input, or any error, yields true.
     */
    public static boolean isExpired(String expire) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            java.util.Date date = null;
            java.util.Date currentTime = null;
            if (!TextUtils.isEmpty(expire)) {
                try {
                    date = format.parse(expire);
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logError(t);
                }
            }
            if (ObjectUtils.isNotNull(date)) {
                String currentTimeStr = getCurrentDate();
                try {
                    currentTime = format.parse(currentTimeStr);
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logError(t);
                }
                if (ObjectUtils.isNotNull(currentTime) && !currentTime.after(date)) {
                    return false;
                }
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
            return true;
        }

        return true;
    }

    /**
     * True only when the parsed current time equals the parsed value exactly; empty or unparsable
     * input and any error give false.
     */
    public static boolean isSameDate(String expire) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            java.util.Date date = null;
            java.util.Date currentTime = null;
            if (!TextUtils.isEmpty(expire)) {
                try {
                    date = format.parse(expire);
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logError(t);
                }
            }
            if (ObjectUtils.isNotNull(date)) {
                String currentTimeStr = getCurrentDate();
                try {
                    currentTime = format.parse(currentTimeStr);
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logError(t);
                }
                if (ObjectUtils.isNotNull(currentTime)) {
                    return currentTime.equals(date);
                }
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
            return false;
        }


        return false;
    }

    /**
     * Formats the current time with a pattern built around the given value.
     */
    public static String normalizeDate(String dateStr) {
        String currentTime = "";
        try {
            // The argument is placed twice into the pattern between decoded pieces, so it acts as
            // a separator. A value that makes the pattern invalid throws here, and the method then
            // returns an empty string.
            String pattern = StringDecoder.decode(new byte[]{}, new byte[]{}) + dateStr + StringDecoder.decode(new byte[]{}, new byte[]{}) + dateStr + StringDecoder.decode(new byte[]{}, new byte[]{});
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            currentTime =simpleDateFormat.format(simpleDateFormat.parse(simpleDateFormat.format(new Date())));
        }catch (Throwable throwable){
            ErrorLogger.getInstance().logError(throwable);
        }
        return  currentTime;

    }

    /**
     * An invalid or null pattern makes the constructor throw, and the method then returns an empty
     * string.
     */
    public static String formatCurrentTime(String pattern) {
        String dateStr;
        try {
            SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, Locale.getDefault());
            dateStr = format.format(new Date());
        } catch (Throwable t) {
            dateStr = "";
            ErrorLogger.getInstance().logError(t);
        }
        return dateStr;
    }

    public static String getCurrentDate() {
        String currentTime = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
              // On failure this returns an empty string, which makes the callers' parse throw, so
              // isExpired then answers true and isSameDate false.
              currentTime =simpleDateFormat.format(simpleDateFormat.parse(simpleDateFormat.format(new Date())));
        }catch (Throwable t){
            ErrorLogger.getInstance().logError(t);
        }
        return  currentTime;
    }

    public static String getCurrentDateTime() {
        // Delegates to formatCurrentTime, so an error here also yields an empty string.
        return formatCurrentTime(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
