/*
 * Checks the push notification path under Robolectric. It covers building a notification from a
 * pushed message and its style, and posting a due local message through MessageScheduler. It also
 * covers quiet hours muting sound and shake, and the pending badge count falling as notifications
 * are tapped. Finally, it checks that a notification is handed back through its callback when the
 * badge cannot be set. setUp only initialises the SDK and zeroes the pending badge count. Most
 * tests build their message with message(style).
 */
package com.mob.pushsdk.badge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomNotification;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.device.DeviceInfo;
import com.mob.pushsdk.dispatch3.MessageScheduler;
import com.mob.pushsdk.notification.api.PushConfig;
import com.mob.pushsdk.prefs.PushPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.lang.reflect.Field;

import java.util.Calendar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Before
    public void setUp() {
        MobSDK.init(RuntimeEnvironment.getApplication());
        // Zeroed before each test, so the badge counts asserted below start from 0.
        PushConfig.setPendingCount(0);
    }

    /**
     * Every message shares the same text, a two-line inbox whose second line is null, channel push
     * and default importance; only the style differs.
     */
    private static MobPushNotifyMessage message(int style) {
        MobPushNotifyMessage message = new MobPushNotifyMessage(3, "Title", "Body", "Long body",
                new String[]{"line 1", null}, new HashMap<String, String>(), "m1", 1000L, true, true, false);
        message.setStyle(style);
        message.setNotificationChannelName("Push");
        message.setAndroidChannelId("push");
        message.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        return message;
    }

    @Test
    public void aPushedMessageBuildsItsNotification() {
        Notification.Builder builder = NotificationDispatcher2.getInstance().buildNotification(message(3), 0);
        assertNotNull(builder);
        Notification notification = builder.build();
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Style 3 yields inbox lines, and the null second line comes out as empty text.
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("line 1", lines[0].toString());
        assertEquals("", lines[1].toString());
        assertEquals("push", notification.getChannelId());
        assertNotNull(notification.contentIntent);
        assertNotNull(notification.deleteIntent);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Style 1 puts the long body into the big text instead.
        Notification bigText = NotificationDispatcher2.getInstance().buildNotification(message(1), 0).build();
        assertEquals("Long body", bigText.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void aDueLocalNotificationIsPostedOnceWhenANotificationManagerIsInHand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the service name is hidden (""): give the manager under that name, also to the dispatcher made earlier
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", manager);
        // The dispatcher keeps its own notificationManager field, set here by reflection so the
        // shadowed manager is the one posted to.
        Field field = NotificationDispatcher.class.getDeclaredField("notificationManager");
        field.setAccessible(true);
        field.set(NotificationDispatcher.getInstance(), manager);

        // Dispatching the message at once must post exactly one notification to that manager.
        MessageScheduler.dispatchNowOf(MessageScheduler.getInstance(), message(0), 9);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void quietHoursSilenceTheNotification() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // a window around now that wraps past midnight for hours 0 and 23
        assertArrayEquals(new boolean[]{false, false}, showWithQuietHours((hour + 23) % 24, 0, (hour + 1) % 24, 59));
        // With hour 10, the first window is 9:00 to 11:59, which holds now and mutes both voice
        // and shake. The second window, 12:00 to 13:00, does not hold now, so both stay on.
        assertArrayEquals(new boolean[]{true, true}, showWithQuietHours((hour + 2) % 24, 0, (hour + 3) % 24, 0));
    }

    /**
     * Installs a custom notification that only records the voice and shake flags, sets the quiet
     * window through updateProgress, then notifies. It pumps the main looper up to 50 times with a
     * 100 ms wait each, about 5 seconds, until the build callback has run, and fails if it never
     * does.
     */
    private boolean[] showWithQuietHours(int startHour, int startMinute, int endHour, int endMinute) throws Exception {
        final boolean[] sound = new boolean[2];
        final CountDownLatch built = new CountDownLatch(1);
        NotificationDispatcher2.getInstance().showCustom(new MobPushCustomNotification() {
            @Override
            public Notification getNotification(Context context, NotificationManager manager, long when, String ticker,
                                                String title, String content, int flags, int style, String styleContent,
                                                String[] inbox, boolean voice, boolean shake, boolean light) {
                sound[0] = voice;
                sound[1] = shake;
                built.countDown();
                return null;
            }
        });
        // updateProgress takes the quiet window as start hour and minute, then end hour and
        // minute.
        NotificationDispatcher2.getInstance().updateProgress(startHour, startMinute, endHour, endMinute);
        NotificationDispatcher2.getInstance().notifyWith(message(0), 0);
        for (int i = 0; i < 50 && built.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            built.await(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, built.getCount());
        return sound;
    }

    @Test
    public void tappingANotificationLowersTheBadgeCountUntilNotificationsAreBlocked() {
        NotificationDispatcher dispatcher = NotificationDispatcher.getInstance();
        // Two badge updates raise the pending count from 0 to 2.
        dispatcher.updateBadge(null);
        dispatcher.updateBadge(null);
        assertEquals(2, PushConfig.getPendingCount());

        // nextId is used once here, so the two builds below are expected to take ids first and
        // first + 1.
        int first = PushConfig.nextId() + 1;
        NotificationDispatcher2.getInstance().buildNotification(message(0), 0);
        NotificationDispatcher2.getInstance().buildNotification(message(0), 0);
        NotificationDispatcher2.getInstance().cancelGroup(first);
        assertEquals(1, PushConfig.getPendingCount());
        // the same notification counts once
        NotificationDispatcher2.getInstance().cancelGroup(first);
        assertEquals(1, PushConfig.getPendingCount());

        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // With notifications disabled on the manager, cancelling the second notification is
        // expected to leave the count at 0.
        NotificationDispatcher2.getInstance().cancelGroup(first + 1);
        assertEquals(0, PushConfig.getPendingCount());
    }

    @Test
    public void aNotificationWhoseBadgeCannotBeSetIsStillHandedBack() {
        // the badge brand's name is hidden (""): a device of that brand whose badge check answers no
        DeviceInfo.getInstance();
        // The DeviceInfo instance is made before the brand is set; the brand and the service flag
        // are restored in finally, so later tests see the real values.
        DeviceInfo.setBrand("");
        PushPreferences.setServiceRunning(true);
        final List<Notification> handed = new ArrayList<Notification>();
        try {
            NotificationDispatcher2.getInstance().buildNotification(
                    new Notification.Builder(RuntimeEnvironment.getApplication(), "push"),
                    new MobPushCallback<Notification>() {
                        @Override
                        public void onCallback(Notification notification) {
                            handed.add(notification);
                        }
                    });
        } finally {
            PushPreferences.setServiceRunning(false);
            DeviceInfo.setBrand(Build.BRAND);
        }
        // The callback must run exactly once even though the badge was not set.
        assertEquals(1, handed.size());
    }
}
