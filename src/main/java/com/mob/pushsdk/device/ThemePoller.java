/*
 * Polls once a second, on its own handler thread, whether notifications are enabled. start creates
 * the handler and schedules message 1, and each message starts an asynchronous check. The check's
 * callback records a changed state, asks MessageHandlerImpl to refresh, and schedules the next
 * poll while a handler exists. stop removes pending polls, quits the looper and clears the
 * handler, which ends the cycle.
 */
package com.mob.pushsdk.device;

import android.os.Handler;
import android.os.Message;

import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.impl.MessageHandlerImpl;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;
import com.mob.tools.MobHandlerThread;

import strings.StringDecoder;

public class ThemePoller
{
    /**
     * Last observed enabled state. It starts false, so a first result of true counts as a change
     * and triggers a refresh.
     */
    private volatile boolean enabled = false;
    /**
     * Volatile because it is read in the check callback and set or cleared by start and stop.
     */
    private volatile Handler handler;

    private final Handler.Callback messageCallback = new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            try
            {
                if (1 == message.what)
                {
                    DeviceInfo.getInstance().checkNotificationEnabled(new MobPushCallback<Boolean>()
                    {
                        @Override
                        public void onCallback(Boolean obj)
                        {
                            try
                            {
                                // A null result throws on unboxing; the catch below takes it,
                                // which also skips rescheduling and ends polling.
                                if (enabled != obj.booleanValue())
                                {
                                    enabled = obj;
                                    PushLogger.getInstance().debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled);
                                    MessageHandlerImpl.getInstance().refreshState();
                                }

                                // The next poll is scheduled only after each check answers, so
                                // polls never overlap; once stop clears the handler, the chain
                                // ends.
                                if (null != handler)
                                {
                                    handler.sendEmptyMessageDelayed(1, 1000);
                                }
                            }
                            catch (Throwable t)
                            {
                                t.printStackTrace();
                            }
                        }
                    });
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            return true;
        }
    };

    public void start()
    {
        try
        {
            // Further start calls while a handler exists do nothing.
            if (null == handler)
            {
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                handler = MobHandlerThread.newHandler(StringDecoder.decode(new byte[]{}, new byte[]{}), messageCallback);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        catch (Exception e)
        {
            ErrorLogger.getInstance().logError(e);
        }
    }

    public void stop()
    {
        try
        {
            if (null != handler)
            {
                handler.removeMessages(1);
                // quitSafely lets messages already due finish and drops later ones before the
                // looper stops.
                handler.getLooper().quitSafely();
                handler = null;
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
            }
        }
        catch (Throwable t)
        {
            ErrorLogger.getInstance().logError(t);
        }
    }

}
