/*
 * Builds a JSON description of the default display at crash time and stores it as JSON in the
 * report's custom data. handleCrash gets the window manager from the stored context.
 * describeDisplay then runs a fixed list of static put helpers, each writing one key or nested
 * object into a shared JSONObject. Flag names are gathered by reflection into flagNames inside
 * putFlags before flagsToString reads them, so that order matters. A JSONException from any helper
 * makes the whole description null.
 */
package app.crash;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crash3.CrashHandler;
import app.crash3.ReportContext;
import strings.StringDecoder;

/**
 * Adds information about the default display to crash reports.
 */
public class DisplayInfo extends CrashHandler {
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public Context context;

    /**
     * Maps a flag's int value to its constant name; it is filled on every putFlags call and kept
     * between crashes, and put replaces the name when the same value comes again.
     */
    public final SparseArray<String> flagNames = new SparseArray<>();

    public DisplayInfo(Context context) {
        this.context = context;
    }

    public static void putRectSize(final @NonNull Display display, final JSONObject jo) throws JSONException {
        final Rect size = new Rect();
        display.getRectSize(size);
        // The array order is top, left, width, height: a Rect of (0, 0, 1080, 2280) gives [0, 0,
        // 1080, 2280].
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new JSONArray(Arrays.asList(size.top,
                        size.left,
                        size.width(),
                        size.height()))
        );
    }

    public static void putRealSize(final @NonNull Display display, final JSONObject jo) throws JSONException {
        final Point size = new Point();
        // The real size is the full display without subtracting system decorations, unlike the
        // value written by putSize.
        display.getRealSize(size);
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new JSONArray(Arrays.asList(size.x,
                        size.y))
        );
    }

    public static void putMetrics(@NonNull final DisplayMetrics metrics, final JSONObject jo) throws JSONException {
        // Seven keys are written; scaledDensity alone is stored as a string, built by
        // concatenating a decoded prefix with the float, while the other six keep their numeric
        // types.
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), metrics.density)
                .put(StringDecoder.decode(new byte[]{}, new byte[]{}), metrics.densityDpi)
                .put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + metrics.scaledDensity)
                .put(StringDecoder.decode(new byte[]{}, new byte[]{}), metrics.widthPixels)
                .put(StringDecoder.decode(new byte[]{}, new byte[]{}), metrics.heightPixels)
                .put(StringDecoder.decode(new byte[]{}, new byte[]{}), metrics.xdpi)
                .put(StringDecoder.decode(new byte[]{}, new byte[]{}), metrics.ydpi);
    }

    public static void putSizeRange(@NonNull final Display display,
                                    @NonNull final JSONObject jo) throws JSONException {
        final Point smallest = new Point();
        final Point largest = new Point();
        // Fills the smallest and largest width and height the app may get across orientations;
        // both pairs go under one nested object.
        display.getCurrentSizeRange(smallest, largest);
        final JSONObject range = new JSONObject();
        range.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new JSONArray(Arrays.asList(smallest.x, smallest.y)));
        range.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new JSONArray(Arrays.asList(largest.x, largest.y)));

        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), range);
    }

    public static void putCurrentMetrics(@NonNull final Display display,
                                         final JSONObject jo) throws JSONException {
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        final JSONObject metricsJo = new JSONObject();
        // putRealMetrics uses the same putMetrics, so the current and the real nested objects
        // carry the same keys.
        putMetrics(metrics, metricsJo);
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), metricsJo);
    }

    @NonNull
    public static String rotationToString(final int rotation) {
        // The rotation constants 0 to 3 map to fixed labels; any other value falls back to its
        // decimal text, so 5 becomes "5".
        switch (rotation) {
            case 0:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 1:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 2:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 3:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return String.valueOf(rotation);
    }

    public static void putRealMetrics(@NonNull final Display display,
                                      final JSONObject jo) throws JSONException {
        final DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics, like real size, are measured without subtracting decorations.
        display.getRealMetrics(metrics);
        final JSONObject metricsJo = new JSONObject();
        putMetrics(metrics, metricsJo);
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), metricsJo);
    }

    public static void putSize(@NonNull final Display display,
                               final JSONObject jo) throws JSONException {
        final Point size = new Point();
        display.getSize(size);
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new JSONArray(Arrays.asList(size.x, size.y))
        );
    }

    public final void putFlags(@NonNull final Display display, @NonNull final JSONObject jo) throws JSONException {
        final int flags = display.getFlags();

        // collect the names of the public flag constants of the display class
        for (final Field f : display.getClass().getFields()) {
            // Only public fields whose names start with the decoded prefix are taken; getInt(null)
            // reads them as static values, and an IllegalAccessException skips just that field.
            if (f.getName().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    flagNames.put(f.getInt(null), f.getName());
                } catch (final IllegalAccessException ex) {
                    // ignore
                }
            }
        }

        // flagsToString reads flagNames as it has just been filled above.
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                flagsToString(flags));
    }

    @Override
    public void handleCrash(ReportContext reportContext, Thread thread, Throwable ex) {
        // The default display is queried at crash time, so the report reflects the display state
        // at that moment.
        WindowManager manager = ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{})));
        String display = describeDisplay(manager.getDefaultDisplay());
        // describeDisplay returns null on a JSONException, and that value is passed on as is.
        reportContext.getCustomData().putJson(StringDecoder.decode(new byte[]{}, new byte[]{}), display);
    }

    @NonNull
    public final String flagsToString(final int flags) {
        final StringBuilder sb = new StringBuilder();
        // Each known flag value is ANDed with flags, and a positive result is looked up and joined
        // with '+': with names for 1 and 2 and flags 3, both names appear, while flags 0 gives an
        // empty string. A key with the sign bit set yields a negative AND and is skipped.
        int size = flagNames.size();

        for (int i = 0; i < size; ++i) {
            final int flagValue = flagNames.keyAt(i) & flags;
            if (flagValue > 0) {
                if (sb.length() > 0) sb.append('+');
                sb.append(flagNames.get(flagValue));
            }

        }
        return sb.toString();
    }

    @Nullable
    public final String describeDisplay(@NonNull final Display display) {
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        final JSONObject jo = new JSONObject();

        try {
            // The first helper that throws a JSONException ends the sequence, and the catch
            // returns null, so no partial description is returned.
            putSizeRange(display, jo);
            putFlags(display, jo);
            putCurrentMetrics(display, jo);
            putRealMetrics(display, jo);
            putName(display, jo);
            putRealSize(display, jo);
            putRectSize(display, jo);
            putSize(display, jo);
            putRotation(display, jo);
            putValid(display, jo);

            // The raw rotation int is stored as well, next to the text form that putRotation
            // wrote.
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), display.getRotation())
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), display.getRefreshRate());

            // These are the older size getters, kept next to the point-based sizes written above.
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), display.getHeight())
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), display.getWidth())
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), display.getPixelFormat());

            return jo.toString();
        } catch (final JSONException ex) {
            return null;
        }
    }

    public static void putRotation(@NonNull Display display, JSONObject jo) throws JSONException {
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rotationToString(display.getRotation()));
    }

    public static void putName(@NonNull Display display, JSONObject jo) throws JSONException {
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), display.getName());
    }

    public static void putValid(@NonNull Display display, JSONObject jo) throws JSONException {
        // isValid is false once the display has been removed.
        jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), display.isValid());
    }
}
