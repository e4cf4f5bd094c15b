// Stand-in for the push SDK's local notification (com.mob.pushsdk.MobPushLocalNotification): the members the SDK reads.
package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Unlike the push SDK's class, whose setters such as setTitle and setNotificationId let apps fill
 * it, most fields here have no setter.
 */
public class MobPushLocalNotification implements Serializable {
    private int notificationId;
    private long timestamp;
    private String title;
    private String content;
    private int style;
    private String styleContent;
    private String[] inboxStyleContent;
    private HashMap<String, String> extrasMap;
    private boolean voice;
    private boolean shake;
    private boolean light;
    private String notifySound;

    public int getNotificationId() { return notificationId; }
    public long getTimestamp() { return timestamp; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getStyle() { return style; }
    public String getStyleContent() { return styleContent; }
    public void setStyleContent(String styleContent) { this.styleContent = styleContent; }
    public String[] getInboxStyleContent() { return inboxStyleContent; }
    public void setInboxStyleContent(String[] inboxStyleContent) { this.inboxStyleContent = inboxStyleContent; }
    public HashMap<String, String> getExtrasMap() { return extrasMap; }
    public boolean isVoice() { return voice; }
    public boolean isShake() { return shake; }
    public boolean isLight() { return light; }
    public String getNotifySound() { return notifySound; }
}
