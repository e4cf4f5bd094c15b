/*
 * Starts the app under Robolectric and shows what its first activity displays. The activity class
 * name comes either from a system property or from the component of the package's launch intent.
 * The intent gets the parsed extras, is pointed at that class and is driven through setup. The
 * decor view is printed depth-first by print, then measured, laid out and drawn at a fixed 1080 by
 * 1920 pixels into a bitmap saved as PNG.
 */
package com.renrinia.destinycn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): the manifest's Application, then the launcher activity or the one named by
 * -Dactivity with -Dextras=key=value,...; prints the view tree with its texts and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        String name = System.getProperty("activity", "");
        // Used only when an activity is named; otherwise it is replaced by the launch intent,
        // which keeps that intent's own action and category.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (name.isEmpty()) {
            // getLaunchIntentForPackage returns null when no launcher activity is declared, so the
            // next line would throw in that case.
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = intent.getComponent().getClassName();
        }
        // Splits on commas, and only the first '=' of each pair divides key from value. For
        // example, a=1,b=x=y gives a→"1" and b→"x=y". Pairs without '=', including the empty
        // string from an unset property, are skipped, and every value is a string.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq >= 0 && !pair.isEmpty()) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // asSubclass throws ClassCastException when the named class is not an Activity, so a wrong
        // name fails here before the activity is built.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        // setup drives the activity through create, start, postCreate, resume and visible, so the
        // view tree printed below is the resumed one.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // EXACTLY specs force the root to 1080 by 1920 whatever it requests, matching the bitmap
        // it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and the target directory must already
        // exist; the quality of 100 has no effect on PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    /**
     * Prints one line per view, depth-first in child order, indenting each level by two more
     * spaces.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only ids above 0x7f000000, the range of the app's own resources, are looked up.
        // Framework ids and ids made at run time print no name, since they may have no entry to
        // resolve.
        String id = view.getId() != View.NO_ID && view.getId() > 0x7f000000
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // INVISIBLE and GONE views are both marked hidden.
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
