/*
 * Command surface of the push layer. Commands are named by a String array and carry data either as
 * a JSON string or as a map, and each takes an ErrorHandler. The other methods flush, set a named
 * boolean state, and take notification messages or events.
 */
package com.mob.pushsdk.cache2.api;

import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.error.ErrorHandler;

import java.util.Map;

public interface PushCommandApi {
    void sendCommand(String[] cmds, String datajson, ErrorHandler h);

    void sendCommand(String[] cmds, Map<String, Object> datas, ErrorHandler h);

    void sendTagged(String[] cmds, Map<String, Object> datas, ErrorHandler h);

    void sendRequest(String[] cmds, Map<String, Object> datas, ErrorHandler h);

    void sendRequest(String[] cmds, String datajson, ErrorHandler h);

    void pushCommand(String[] cmds, String datatag, ErrorHandler h);

    void pushCommand(String[] cmds, Map<String, Object> datas, ErrorHandler h);

    void pushCommand(String[] cmds, ErrorHandler h);

    void flush();

    void setState(String code, boolean state);

    void handleMessage(MobPushNotifyMessage msg);

    void handleMessage(MobPushNotifyMessage msg, boolean isActiveByMyself);

    void handleEvent(String event, int preset, boolean state);
}
