/*
 * Exposes one process-wide NotificationService whose methods each forward, inside a try/catch that
 * logs any Throwable through ErrorLogger and returns, to one of two nested delegates.
 * GroupDelegate takes clearStatus, clearAll, setEnabled and the builder-plus-callback
 * buildNotification, and EmitterDelegate takes the rest; both pass calls on to the singletons of
 * NotificationDispatcher, BadgeUpdater or NotificationHelper. getEmitter hands out a SafeEmitter
 * that wraps NotificationDispatcher the same way, so callers of these outer methods and of the
 * emitter get a logged failure instead of an exception, and methods with a result get null.
 */
package com.mob.pushsdk.badge;

import android.app.Notification;

import com.mob.MobSDK;
import com.mob.pushsdk.INotificationEmitter;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomNotification;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.device.NotificationStyles;
import com.mob.pushsdk.notification.api.EmitterProvider;
import com.mob.pushsdk.notification.api.NotificationService;
import com.mob.pushsdk.notification.api.SimpleNotifier;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.notification.NotificationHelper;

import strings.StringDecoder;

/***
 * 系统服务 代理实现对象
 */
public class NotificationDispatcher2 implements NotificationService {

    /**
     * Created when the class loads, so getInstance needs no locking and returns this same object
     * on every call.
     */
    private static NotificationService instance = new NotificationDispatcher2();

    public static NotificationService getInstance() {
        return instance;
    }

    /**
     * Handles only clearStatus, clearAll, setEnabled and the two-argument buildNotification; every
     * other service call goes to mainDelegate.
     */
    private SimpleNotifier compatDelegate = new GroupDelegate();
    private EmitterProvider mainDelegate = new EmitterDelegate();

    @Override
    public INotificationEmitter getEmitter() {
        try {
            // If the delegate throws, the failure is logged and null is returned instead of an
            // emitter.
            return mainDelegate.getEmitter();
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
        return null;
    }

    @Override
    public void cancelGroup(int groupId) {
        try {
            mainDelegate.cancelGroup(groupId);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void clearStatus(int version) {
        try {
            // clearStatus ends in BadgeUpdater.setBadgeCount, with version passed unchanged as the
            // argument.
            compatDelegate.removeNotification(version);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void dismissTag(String messageId) {
        try {
            mainDelegate.dismissTag(messageId);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void clearBadge(int code) {
        try {
            // Through EmitterDelegate this reaches NotificationDispatcher.setLargeIcon(code);
            // follow the delegate to see what each service method really calls.
            mainDelegate.clearBadge(code);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void clearAll() {
        try {
            compatDelegate.clearAll();
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void updateProgress(int subtype, int notifyId2, int progress, int maxProgress) {
        try {
            mainDelegate.updateProgress(subtype, notifyId2, progress, maxProgress);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public Notification.Builder buildNotification(MobPushNotifyMessage message, int id) {
        try {
            // Returns the builder from NotificationDispatcher.createBuilder, or null if that
            // threw; DelayedNotifier stores this result as the builder for its next re-post.
            return mainDelegate.buildNotification(message, id);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
            return null;
        }
    }

    @Override
    public void cancelNotification(int smallIcon) {
        try {
            // Ends in NotificationDispatcher.setSmallIcon with the same int.
            mainDelegate.cancelNotification(smallIcon);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void showCustom(MobPushCustomNotification customNotification) {
        try {
            mainDelegate.showCustom(customNotification);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void cancelById2(String tag, int id) {
        try {
            mainDelegate.cancelById2(tag, id);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }

    }

    @Override
    public void notifyWith(MobPushNotifyMessage message, int id) {
        try {
          mainDelegate.notifyWith(message, id);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void cancelIds(int[] ids) {
        try {
          mainDelegate.cancelIds(ids);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void notify3(MobPushNotifyMessage message) {
        try {
           // Runs EmitterDelegate.notify3, which may drop the message before it reaches the
           // emitter.
           mainDelegate.notify3(message);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        try {
            compatDelegate.setEnabled(enabled);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }

    @Override
    public void buildNotification(Notification.Builder builder, MobPushCallback<Notification> callback) {
        try {
            // BasicNotifier and DelayedNotifier post their notification only inside this callback,
            // so whether anything appears depends on BadgeUpdater.applyNotificationBadge calling
            // it.
            compatDelegate.buildNotification(builder,callback);
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logDebug(throwable);
        }
    }


    /**
     * Passes each call to NotificationDispatcher's singleton, except getEmitter, which returns its
     * own field, cancelIds, which goes to NotificationHelper, and notify3, which filters the
     * message and then uses the emitter.
     */
    public final static class EmitterDelegate implements EmitterProvider {
        private INotificationEmitter emitter;

        private EmitterDelegate() {
            // The outer singleton holds a single EmitterDelegate, so getEmitter keeps returning
            // this one SafeEmitter.
            emitter = new SafeEmitter();
        }

        @Override
        public void dismissTag(String tag) {
            NotificationDispatcher.getInstance().setTailorNotification(tag);
        }

        @Override
        public INotificationEmitter getEmitter() {
            return emitter;
        }

        @Override
        public void updateProgress(int subtype, int notifyId2, int progress, int maxProgress) {
            NotificationDispatcher.getInstance().setQuietHours(subtype, notifyId2, progress, maxProgress);
        }

        @Override
        public void clearBadge(int code) {
            NotificationDispatcher.getInstance().setLargeIcon(code);
        }

        @Override
        public void cancelNotification(int smallIcon) {
            NotificationDispatcher.getInstance().setSmallIcon(smallIcon);
        }

        @Override
        public Notification.Builder buildNotification(MobPushNotifyMessage message, int id) {
            return NotificationDispatcher.getInstance().createBuilder(message, id);
        }

        @Override
        public void showCustom(MobPushCustomNotification customNotification) {
            NotificationDispatcher.getInstance().setCustomNotification(customNotification);
        }

        @Override
        public void cancelById2(String tag, int id) {
            NotificationDispatcher.getInstance().cancelById(tag, id);
        }

        @Override
        public void notifyWith(MobPushNotifyMessage message, int id) {
            NotificationDispatcher.getInstance().showNotification(message, id);

        }

        @Override
        public void cancelIds(int[] ids) {
            // Uses the SDK-wide context from MobSDK rather than one supplied by the caller.
            NotificationHelper.getInstance(MobSDK.getContext()).cancelIds(ids);
        }

        @Override
        public void notify3(MobPushNotifyMessage message) {
            // A null message is ignored without logging.
            if (message == null) {
                return;
            }
            try {
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + message.toString(), new Object[0]);
                // When the message needs a picture and NotificationStyles.loadStyleBitmap returns
                // false, nothing is shown; messages that need no picture skip the bitmap load
                // because of the short-circuit.
                if (message.isNeedUploadPic() && !NotificationStyles.loadStyleBitmap(message)) {
                    return;
                }
                // Goes back through the outer singleton so the call lands on the SafeEmitter; a
                // null emitter makes the next line throw, and that is caught and logged below.
                INotificationEmitter emitter = NotificationDispatcher2.getInstance().getEmitter();

                emitter.notify(message);
            } catch (Throwable e) {
                ErrorLogger.getInstance().logDebug(e);
            }
        }

        @Override
        public void cancelGroup(int groupId) {
            NotificationDispatcher.getInstance().clearNotification(groupId);
        }
    }

    /**
     * Wraps NotificationDispatcher's singleton as an INotificationEmitter and logs and swallows
     * any Throwable from each of its three calls.
     */
    public final static class SafeEmitter implements INotificationEmitter {
        private INotificationEmitter delegate;

        private SafeEmitter() {
            // Captured once at construction; if NotificationDispatcher.getInstance() later
            // returned another object, this wrapper would keep using the first one.
            delegate = NotificationDispatcher.getInstance();
        }

        @Override
        public void cancelById(String s, int i) {
            try {
                delegate.cancelById(s, i);
            } catch (Throwable throwable) {
                ErrorLogger.getInstance().logDebug(throwable);
            }
        }

        @Override
        public void notify(MobPushNotifyMessage message) {
            try {
                delegate.notify(message);
            } catch (Throwable throwable) {
                ErrorLogger.getInstance().logDebug(throwable);
            }
        }

        @Override
        public void updateNotification(MobPushNotifyMessage message) {
            try {
                delegate.updateNotification(message);
            } catch (Throwable throwable) {
                ErrorLogger.getInstance().logDebug(throwable);
            }
        }


    }


    /**
     * Calls BadgeUpdater or NotificationDispatcher directly without catching; the outer methods
     * supply the error handling.
     */
    public final static class GroupDelegate implements SimpleNotifier {

        private GroupDelegate() {
        }

        @Override
        public void setEnabled(boolean enabled) {
            NotificationDispatcher.getInstance().updateBadgeState(enabled);
        }

        @Override
        public void buildNotification(Notification.Builder builder, MobPushCallback<Notification> callback) {
            BadgeUpdater.getInstance().applyNotificationBadge(builder,callback);

        }

        @Override
        public void clearAll() {
            NotificationDispatcher.getInstance().syncBadge();
        }

        @Override
        public void removeNotification(int version) {
            // removeNotification passes version straight through as the badge count argument.
            BadgeUpdater.getInstance().setBadgeCount(version);
        }
    }
}
