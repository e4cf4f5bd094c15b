// Stand-in for the vendor SDK's resource and file helper (com.mob.tools.utils.ResHelper): casts, resource ids by name,
// display density and a data-cache folder under the app's files dir with serialized object files.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ResHelper {
    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object obj) {
        return (T) obj;
    }

    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object obj, T defaultValue) {
        return obj == null ? defaultValue : (T) obj;
    }

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getDataCache(Context context) {
        File dir = new File(context.getFilesDir(), "datacache");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getDataCacheFile(Context context, String name) {
        return getDataCacheFile(context, name, false);
    }

    public static File getDataCacheFile(Context context, String name, boolean createParent) {
        File file = new File(getDataCache(context), name);
        if (createParent && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public static void deleteFileAndFolder(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileAndFolder(child);
            }
        }
        file.delete();
    }

    public static boolean saveObjectToFile(String path, Object obj) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(obj);
            } finally {
                out.close();
            }
            return true;
        } catch (Throwable t) {
            com.mob.tools.MobLog.getInstance().d(t);
            return false;
        }
    }

    public static Object readObjectFromFile(String path) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Throwable t) {
            com.mob.tools.MobLog.getInstance().d(t);
            return null;
        }
    }
}
