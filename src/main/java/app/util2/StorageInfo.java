package app.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The storage volumes the app can write to: the primary one and removable ones. */
public class StorageInfo {
    public static class Volume {
        public enum Kind {
            PRIMARY, EXTERNAL
        }

        public final Kind type;
        public final String path;

        public Volume(Kind type, String path) {
            this.type = type;
            this.path = path;
        }
    }

    // The root of each volume is the part of the app's external files directory before its Android folder.
    public static List<Volume> getVolumes(Context context) {
        List<Volume> volumes = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int end = path.indexOf(File.separator + "Android" + File.separator);
            Volume.Kind kind = Environment.isExternalStorageRemovable(dir) ? Volume.Kind.EXTERNAL : Volume.Kind.PRIMARY;
            volumes.add(new Volume(kind, end > 0 ? path.substring(0, end) : path));
        }
        return volumes;
    }
}
