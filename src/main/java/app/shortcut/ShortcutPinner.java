/*
 * Asks the launcher to pin a home-screen shortcut and builds the default intent that the shortcut
 * opens. createPinShortcut$default fills in a MainActivity intent when the caller leaves the
 * intent out, then hands off to pinShortcut. pinShortcut builds the shortcut and a broadcast
 * callback to NotificationReceiver that carries the shortcut id and title. The single shared
 * instance holds no state.
 */
package app.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import defPackage.MainActivity;
import defPackage.NotificationReceiver;
import app.strings.BroadcastIntentFactory;
import strings.StringDecoder;

public final class ShortcutPinner {
    public static final ShortcutPinner instance = new ShortcutPinner();

    /**
     * Only bit 0x20 of defaultsMask is read, and the last parameter is ignored. Example: mask 32
     * replaces intent with createShortcutIntent(context, MainActivity.class, title, shortLabel),
     * while mask 0 pins the given intent unchanged.
     */
    public static boolean createPinShortcut$default(ShortcutPinner shortcutPinner, Context context, String shortcutId, int iconResId, String title, String shortLabel, Intent intent, int defaultsMask, Object unused) {
        // bit 0x20 marks the intent argument as omitted
        if ((defaultsMask & 32) != 0) {
            intent = shortcutPinner.createShortcutIntent(context, MainActivity.class, title, shortLabel);
        }
        return shortcutPinner.pinShortcut(context, shortcutId, iconResId, title, shortLabel, intent);
    }

    public final boolean pinShortcut(Context context, String shortcutId, int iconResId, String title, String shortLabel, Intent shortcutIntent) {
        // The shortcut id identifies it to the launcher, its label is title, and the icon is built
        // from a drawable resource id in this app.
        ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, shortcutId).setShortLabel(title).setIcon(IconCompat.createWithResource(context, iconResId)).setIntent(shortcutIntent).build();
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), shortcutId);
        extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
        // The launcher sends this broadcast IntentSender to NotificationReceiver once the shortcut
        // is pinned, with the id and title in its extras.
        IntentSender callback = BroadcastIntentFactory.instance.createBroadcastIntentSender(context, StringDecoder.decode(new byte[]{}, new byte[]{}), NotificationReceiver.class, extras);
        // The && short-circuits: on a launcher without pin support no request is made and false is
        // returned; otherwise the result tells whether the pin request was issued.
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context) && ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, callback);
    }

    public final Intent createShortcutIntent(Context context, Class<?> targetClass, String title, String shortLabel) {
        // A shortcut intent must carry an action, so one is set when the intent is constructed.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The explicit component makes the shortcut open targetClass inside this app.
        intent.setComponent(new ComponentName(context, targetClass));
        intent.addFlags(16384);
        // The extras carry a false flag, a fixed string value, the title and the short label, each
        // under a decoded key, for the target activity to read.
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), shortLabel);
        intent.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return intent;
    }
}
