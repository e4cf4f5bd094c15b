/*
 * Reports whether groups of classes can be loaded at runtime, with one public check per named
 * group. Each check passes its static name array to checkClasses, which calls verifyClasses and
 * turns any thrown error into a debug log and a false result. verifyClasses resolves each name
 * through ReflectHelper.importClass and stops at the first one that gives no result. The checks
 * share no changing state, so they can be called in any order.
 */
package com.mob.pushsdk.plugins.check;

import android.text.TextUtils;

import com.mob.pushsdk.log.ErrorLogger;
import com.mob.tools.utils.ReflectHelper;

import strings.StringDecoder;

public class ClassChecker {

    /**
     * Fixed when the class loads and only read by the checks below.
     */
    private static final String[] pushClasses = new String[]{

    };
    private static final String[] mobClasses = new String[]{

    };
    private static final String[] notificationClasses = new String[]{

    };
    private static final String[] alarmClasses = new String[]{

    };
    private static final String[] networkClasses = new String[]{

    };
    private static final String[] storageClasses = new String[]{

    };
    private static final String[] jsonClasses = new String[]{

    };
    private static final String[] xiaomiClasses = new String[]{

    };
    private static final String[] coreClasses = new String[]{

    };

    public static boolean checkCoreClasses() {
        return checkClasses(coreClasses);
    }

    public static boolean checkMobClasses() {
        return checkClasses(mobClasses);
    }

    /**
     * Never throws: any Throwable, including the one raised for a null or empty array, becomes
     * false after a debug log that carries the exception message.
     */
    public static boolean checkClasses(String[] classes) {
        boolean result = false;
        try {
            result = verifyClasses(classes);
        } catch (Throwable e) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage() + StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
        }
        return result;
    }

    /**
     * Returns true only when every name resolves; a null or zero-length array throws instead of
     * counting as all present.
     */
    private static boolean verifyClasses(String[] classes) throws Throwable {
        if (classes == null || classes.length <= 0) {
            throw new Throwable(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        for (String clazz : classes) {
            String result = ReflectHelper.importClass(clazz);
            // TextUtils.isEmpty treats both null and "" as missing. For example, with three names
            // where the second fails, the third is never tried.
            if (TextUtils.isEmpty(result)) {
               return false;
            }
        }
        return true;
    }

    public static boolean checkPushClasses() {
       return checkClasses(pushClasses);
    }

    public static boolean checkAlarmClasses() {
        return checkClasses(alarmClasses);
    }

    public static boolean checkNetworkClasses() {
        return checkClasses(networkClasses);
    }

    public static boolean checkStorageClasses() {
        return checkClasses(storageClasses);
    }

    public static boolean checkJsonClasses() {
        return checkClasses(jsonClasses);
    }

    public static boolean checkXiaomiClasses() {
        return checkClasses(xiaomiClasses);
    }

    /**
     * As with the other group checks, false can mean a missing class or an invalid group array,
     * and the caller cannot tell which.
     */
    public static boolean checkNotificationClasses() {
        return checkClasses(notificationClasses);
    }
}
