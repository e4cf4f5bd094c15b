/*
 * Checks NotificationPopup's window lifetime and touch handling with Robolectric. windows() reads
 * the views currently added through the shadow WindowManager, so a shown popup is one entry and a
 * dismissed popup leaves the list. The popup helper builds a popup with a title and body, and sets
 * a content intent only when one is given. Time moves forward through the main looper's idleFor,
 * which runs delayed work that has come due. Touches are dispatched straight to the popup's root
 * view.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import defPackage.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationPopupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<View> windows() {
        // The cast to ShadowWindowManagerImpl is needed to reach getViews, the list of views added
        // to the window manager.
        return ((ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class))).getViews();
    }

    private NotificationPopup popup(PendingIntent contentIntent) {
        NotificationPopup.NotificationPopupBuilder builder = new NotificationPopup.NotificationPopupBuilder(app, "news")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Title").setContentText("Body");
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        return builder.build();
    }

    /**
     * Depth-first search in child order that returns the first TextView's text, or null if there
     * is none. The check on "Title" therefore depends on the title view coming before the body.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void popupShowsTheNotificationAndGoesAfterFiveSeconds() {
        NotificationPopup popup = popup(null);
        popup.show();
        assertEquals(1, windows().size());
        assertEquals("Title", firstText(windows().get(0)));

        // At 4900 ms the popup is still shown. 200 ms more brings the total to 5100 ms, past the 5
        // s mark, and the window is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1, windows().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(windows().isEmpty());
    }

    @Test
    public void draggingRestartsTheCountdown() {
        NotificationPopup popup = popup(null);
        popup.show();
        View view = windows().get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // A down at x = 10 followed by a move to x = 60, a 50 px drag, restarts the 5 s countdown.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // 8000 ms after show, but only 4000 ms after the drag, the popup is still there. 1100 ms
        // more makes 5100 ms since the drag, and it is gone.
        assertEquals(1, windows().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(windows().isEmpty());
    }

    @Test
    public void tapOpensTheNotificationsIntentAndDismisses() {
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationPopup popup = popup(open);
        popup.show();
        View view = windows().get(0);
        // A down and an up at the same point, 5 ms apart, count as a tap. The tap must dismiss the
        // popup and send its content intent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(windows().isEmpty());
        // The content intent targets MainActivity, so the shadow application records that activity
        // as started.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapThatShiftsAPixelIsStillATap() {
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        popup(open).show();
        View view = windows().get(0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A one-pixel move between down and up must not turn the touch into a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_MOVE, 11, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 11, 10, 0));
        assertTrue(windows().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
