/*
 * Sends files and text to other apps and to the gallery. Each per-target method checks its context
 * and path, and uses isPackageInstalled to confirm that a fixed package is present, showing an
 * app_not_installed toast otherwise. It then hands a fixed package and component to
 * shareFileToComponent, which builds a send intent with a FileProvider URI and opens a chooser.
 * writeBytesToCacheFile produces such a file in the app's external files directory, and
 * insertImageToGallery copies one into MediaStore. Each launch runs inside a try/catch, and any
 * boolean returned is read from the outcome that this try/catch records.
 */
package app.strings;

import strings.StringDecoder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.renrinia.destinycn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mttmtg.i2s_2;

import sm2y28yy.isgy_2;

import yt82.it2yytyty_2;
import yt82.mi_2;
import yt82.si_2;

public final class ShareHelper {

    /**
     * Fixed package and component names used by the per-target methods; targetPackageA also gets
     * special handling in shareFileToComponent and sendExtraToComponent, where only the package is
     * set.
     */
    public static final String targetPackageA = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    );

    public static final String targetComponentD = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    );

    public static final String targetPackage = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    );

    public static final String targetComponent = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    );

    public static final String targetComponentE = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    );

    public static final String targetComponentB = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    );

    public static final String targetPackageC = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    );

    public static final String targetComponentC = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    );

    /**
     * Writes bytes to a fixed-name file under the external files directory, replacing any earlier
     * content, and returns that file. If getExternalFilesDirPath returns null, the File is built
     * from the child name alone, relative to the working directory. Any exception, including an
     * IOException, reaches the caller undeclared through sneakyThrow.
     */
    public static final File writeBytesToCacheFile(
            Context context,
            byte[] bytes
    ) {
        try {
            File file = new File(
                    getExternalFilesDirPath(context),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );

            FileOutputStream stream = new FileOutputStream(file);
            // On a write failure the stream is passed to i2s_2.tg28 with the throwable and the
            // throwable is then rethrown; on success it is passed with null, so each path hands
            // the stream over exactly once.
            try {
                stream.write(bytes);
                stream.flush();
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    i2s_2.tg28(stream, e);
                }
            }
            i2s_2.tg28(stream, null);

            return file;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final void shareFileToFirstApp(
            Context context,
            String path
    ) {
        // The per-target methods share this shape: a null context or path returns silently, a
        // missing package shows a toast, and the result of shareFileToComponent is discarded.
        if (context == null) return;
        if (path == null) return;

        String pkg = targetPackageA;
        if (!isPackageInstalled(context, pkg)) {
            Toast.makeText(
                    context,
                    context.getString(R.string.app_not_installed),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        File file = new File(path);
        shareFileToComponent(context, file, pkg, targetComponentD);
    }

    /**
     * Linear scan over getInstalledPackages(0) that compares each packageName with name through
     * isgy_2.tg28; an empty list gives false.
     */
    public static final boolean isPackageInstalled(
            Context context,
            String name
    ) {
        List<PackageInfo> packages =
                context.getPackageManager().getInstalledPackages(0);

        for (int i = 0, size = packages.size(); i < size; i++) {
            PackageInfo info = packages.get(i);
            if (isgy_2.tg28(name, info.packageName)) {
                return true;
            }
        }

        return false;
    }

    public static final boolean shareFileToComponent(
            Context context,
            File file,
            String packageName,
            String componentClass
    ) {
        // A null or missing file returns false before any intent is built.
        if (file == null) return false;
        if (!file.exists()) return false;

        Intent intent = new Intent();

        // With both names given, targetPackageA gets only setPackage, so the system picks the
        // activity inside that package, while any other package gets an explicit component. If
        // either name is null, no target is set and the chooser lists every matching app.
        if (packageName != null && componentClass != null) {
            if (isgy_2.tg28(packageName, targetPackageA)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(packageName, componentClass));
            }
        }

        // The authority is the app's package name plus a fixed suffix and has to match a
        // FileProvider declared in the manifest. getUriForFile runs outside the try, so an
        // IllegalArgumentException for an unmatched authority or path reaches the caller instead
        // of turning into false.
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                file
        );

        intent.setAction(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        intent.setType(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        intent.putExtra(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                uri
        );

        // setFlags replaces all earlier flags, so it has to come before addFlags, which adds the
        // read grant the receiving app needs for the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Object result;
        try {
            si_2.tg28_2 companion = si_2.y2ay;

            // The chooser is a separate intent, so NEW_TASK is set on it as well; starting an
            // activity from a context that is not an Activity requires that flag.
            Intent chooser = Intent.createChooser(intent, "");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);

            result = si_2.tg28(mi_2.tg28);
        } catch (Throwable t) {
            si_2.tg28_2 companionCatch = si_2.y2ay;
            result = si_2.tg28(it2yytyty_2.tg28(t));
        }

        // startActivity returns as soon as the chooser is launched, so this value reflects only
        // whether the launch threw, not whether the user picked an app.
        boolean shared = si_2.myy2iaysa(result);
        si_2.i2s(result);
        return shared;
    }

    public static final void shareFileToSecondApp(
            Context context,
            String path
    ) {
        if (context == null) return;
        if (path == null) return;

        // The second and third targets use the same package, targetPackage, and differ only in the
        // component class.
        String pkg = targetPackage;
        if (!isPackageInstalled(context, pkg)) {
            Toast.makeText(
                    context,
                    context.getString(R.string.app_not_installed),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        File file = new File(path);
        shareFileToComponent(context, file, pkg, targetComponent);
    }

    public static final void shareFileToThirdApp(
            Context context,
            String path
    ) {
        if (context == null) return;
        if (path == null) return;

        String pkg = targetPackage;
        if (!isPackageInstalled(context, pkg)) {
            Toast.makeText(
                    context,
                    context.getString(R.string.app_not_installed),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        File file = new File(path);
        shareFileToComponent(context, file, pkg, targetComponentB);
    }

    public static final void shareFileToFourthApp(
            Context context,
            String path
    ) {
        if (context == null) return;
        if (path == null) return;

        // Unlike the other targets, this package name is decoded on each call rather than held in
        // a field.
        String pkg = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (!isPackageInstalled(context, pkg)) {
            Toast.makeText(
                    context,
                    context.getString(R.string.app_not_installed),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        File file = new File(path);
        shareFileToComponent(context, file, pkg, targetComponentC);
    }

    /**
     * Sends the text in extra rather than a file; pkg and cls come from the caller and are not
     * null-checked here. Everything after the install check runs inside the try, and a thrown
     * exception is caught and its outcome discarded, so the caller gets no signal of failure.
     */
    public static final void sendExtraToComponent(
            Context context,
            String extra,
            String pkg,
            String cls
    ) {
        if (context == null) return;

        if (!isPackageInstalled(context, pkg)) {
            Toast.makeText(
                    context,
                    context.getString(R.string.app_not_installed),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        try {
            si_2.tg28_2 companion = si_2.y2ay;

            Intent intent = new Intent();

            if (isgy_2.tg28(pkg, targetPackageA)) {
                intent.setPackage(pkg);
            } else {
                intent.setComponent(new ComponentName(pkg, cls));
            }

            intent.setAction(
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );

            intent.setType(
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );

            intent.putExtra(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    extra
            );

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent chooser = Intent.createChooser(intent, "");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);

            si_2.tg28(mi_2.tg28);
        } catch (Throwable t) {
            si_2.tg28_2 companion = si_2.y2ay;
            si_2.tg28(it2yytyty_2.tg28(t));
        }
    }

    /**
     * Shares the file without naming a target, so the chooser lists every app that accepts the
     * intent. The first putExtra stores an empty string under one decoded key and the second
     * stores the URI under another.
     */
    public static final boolean shareFileViaChooser(
            Context context,
            String path
    ) {
        if (context == null) return false;
        if (path == null) return false;

        File file = new File(path);
        if (!file.exists()) return false;

        Intent shareIntent = new Intent();
        shareIntent.setAction(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        shareIntent.setType(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        shareIntent.putExtra(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                ""
        );

        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                file
        );

        ArrayList<Uri> list = new ArrayList<>();
        list.add(uri);

        shareIntent.putExtra(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                uri
        );

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Object result;
        try {
            si_2.tg28_2 companion = si_2.y2ay;

            Intent chooser = Intent.createChooser(shareIntent, "");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);

            result = si_2.tg28(mi_2.tg28);
        } catch (Throwable t) {
            si_2.tg28_2 companion = si_2.y2ay;
            result = si_2.tg28(it2yytyty_2.tg28(t));
        }

        boolean shared = si_2.myy2iaysa(result);
        si_2.i2s(result);
        return shared;
    }

    public static final String getExternalFilesDirPath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and that null is
        // passed on to callers, writeBytesToCacheFile among them.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) return null;
        return dir.getAbsolutePath();
    }

    /**
     * Copies the image into MediaStore under title, then sends a broadcast whose data is the file
     * URI of the source path. The URI that insertImage returns is ignored, so false comes only
     * from a thrown exception or from a null or missing input.
     */
    public static final boolean insertImageToGallery(
            Context context,
            String filePath,
            String title
    ) {
        if (context == null) return false;
        if (filePath == null) return false;

        File file = new File(filePath);
        if (!file.exists()) return false;

        Object result;
        try {
            si_2.tg28_2 companion = si_2.y2ay;

            MediaStore.Images.Media.insertImage(
                    context.getContentResolver(),
                    filePath,
                    title,
                    null
            );

            Intent intent = new Intent(
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            intent.setData(Uri.fromFile(new File(filePath)));
            context.sendBroadcast(intent);

            result = si_2.tg28(mi_2.tg28);
        } catch (Throwable t) {
            si_2.tg28_2 companion = si_2.y2ay;
            result = si_2.tg28(it2yytyty_2.tg28(t));
        }

        boolean inserted = si_2.myy2iaysa(result);
        si_2.i2s(result);
        return inserted;
    }

    /**
     * For example, mask 4 or 6 replaces title with the decoded default, while mask 0 or 2 keeps
     * the caller's title; context and path are passed through unchanged either way.
     */
    public static boolean insertImageToGalleryWithDefault(
            Context context,
            String path,
            String title,
            int mask,
            Object obj
    ) {
        // bit 4 of the mask means the title was omitted and the default is used
        if ((mask & 4) != 0) {
            title = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return insertImageToGallery(context, path, title);
    }

    /**
     * Same install check and share as the other targets, using targetPackageC and
     * targetComponentE.
     */
    public static final void shareFileToMediaTarget(
            Context context,
            String path
    ) {
        if (context == null) return;
        if (path == null) return;

        String pkg = targetPackageC;
        if (!isPackageInstalled(context, pkg)) {
            Toast.makeText(
                    context,
                    context.getString(R.string.app_not_installed),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        File file = new File(path);
        shareFileToComponent(context, file, pkg, targetComponentE);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown unchanged. The
        // RuntimeException return type lets a caller write throw sneakyThrow(t) to end a method.
        throw (T) thrown;
    }
}
