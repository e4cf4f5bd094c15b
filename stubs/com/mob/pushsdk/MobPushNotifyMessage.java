// Stand-in for the push SDK's notification message (com.mob.pushsdk.MobPushNotifyMessage): the fields its callers use.
package com.mob.pushsdk;

import com.mob.pushsdk.notify2.channel.ChannelConfig;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MobPushNotifyMessage implements Serializable, ChannelConfig {
    private String messageId;
    private String mobNotifyId;
    private String title;
    private String content;
    private int style;
    private String styleContent;
    private String[] inboxStyleContent;
    private HashMap<String, String> extrasMap;
    private long timestamp;
    private int channel;
    private boolean voice;
    private boolean shake;
    private boolean light;
    private String notifySound;
    private String image;
    private String imagePath;
    private String icon;
    private String iconPath;
    private int androidBadge;
    private int androidBadgeType;
    private String dropId;
    private int dropType;
    private int offlineFlag;
    private boolean guardMsg;
    private boolean spec;
    private HashMap<String, Object> tempExtras;
    private boolean rp;
    private int rpTs;
    private int rpIv;
    private int customStyleType;
    private String backGroundUrl;
    private String backGroundPath;
    private String smallIconUrl;
    private String smallIconPath;
    private String buttonText;
    private String buttonSkipIntentUri;
    private String textColor;
    private String titleColor;
    private String buttonFontColor;
    private int importance;
    private String notificationChannelName;
    private String androidChannelId;
    private String category;
    private boolean allowBubbles;
    private boolean lockscreenVisible;

    public MobPushNotifyMessage(String content, HashMap<String, ?> extras, String messageId, long timestamp) {
        this.content = content;
        this.extrasMap = toStrings(extras);
        this.messageId = messageId;
        this.timestamp = timestamp;
    }

    public MobPushNotifyMessage(int style, String title, String content, String styleContent, String[] inboxStyleContent,
                                HashMap<String, ?> extras, String messageId, long timestamp, boolean voice, boolean shake, boolean light) {
        this(content, extras, messageId, timestamp);
        this.style = style;
        this.title = title;
        this.styleContent = styleContent;
        this.inboxStyleContent = inboxStyleContent;
        this.voice = voice;
        this.shake = shake;
        this.light = light;
    }

    private static HashMap<String, String> toStrings(Map<String, ?> extras) {
        if (extras == null) {
            return null;
        }
        HashMap<String, String> strings = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : extras.entrySet()) {
            strings.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return strings;
    }

    /** A big-picture message whose picture is still a remote address. */
    public boolean isNeedUploadPic() {
        return style == 2 && styleContent != null && styleContent.contains("://");
    }

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getMobNotifyId() { return mobNotifyId; }
    public void setMobNotifyId(String mobNotifyId) { this.mobNotifyId = mobNotifyId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public int getStyle() { return style; }
    public void setStyle(int style) { this.style = style; }
    public String getStyleContent() { return styleContent; }
    public void setStyleContent(String styleContent) { this.styleContent = styleContent; }
    public String[] getInboxStyleContent() { return inboxStyleContent; }
    public void setInboxStyleContent(String[] inboxStyleContent) { this.inboxStyleContent = inboxStyleContent; }
    public HashMap<String, String> getExtrasMap() { return extrasMap; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public int getChannel() { return channel; }
    public boolean isVoice() { return voice; }
    public void setVoice(boolean voice) { this.voice = voice; }
    public boolean isShake() { return shake; }
    public void setShake(boolean shake) { this.shake = shake; }
    public boolean isLight() { return light; }
    public String getNotifySound() { return notifySound; }
    public void setNotifySound(String notifySound) { this.notifySound = notifySound; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public int getAndroidBadge() { return androidBadge; }
    public void setAndroidBadge(int androidBadge) { this.androidBadge = androidBadge; }
    public int getAndroidBadgeType() { return androidBadgeType; }
    public void setAndroidBadgeType(int androidBadgeType) { this.androidBadgeType = androidBadgeType; }
    public String getDropId() { return dropId; }
    public void setDropId(String dropId) { this.dropId = dropId; }
    public int getDropType() { return dropType; }
    public void setDropType(int dropType) { this.dropType = dropType; }
    public int getOfflineFlag() { return offlineFlag; }
    public void setOfflineFlag(int offlineFlag) { this.offlineFlag = offlineFlag; }
    public boolean isGuardMsg() { return guardMsg; }
    public void setGuardMsg(boolean guardMsg) { this.guardMsg = guardMsg; }
    public boolean spec() { return spec; }
    public void setSpec(boolean spec) { this.spec = spec; }
    public HashMap<String, Object> getTempExtras() { return tempExtras; }
    public void setTempExtras(HashMap<String, Object> tempExtras) { this.tempExtras = tempExtras; }
    public boolean isRp() { return rp; }
    public void setRp(boolean rp) { this.rp = rp; }
    public int getRpTs() { return rpTs; }
    public void setRpTs(int rpTs) { this.rpTs = rpTs; }
    public int getRpIv() { return rpIv; }
    public void setRpIv(int rpIv) { this.rpIv = rpIv; }
    public int getCustomStyleType() { return customStyleType; }
    public void setCustomStyleType(int customStyleType) { this.customStyleType = customStyleType; }
    public void setBackGroundUrl(String backGroundUrl) { this.backGroundUrl = backGroundUrl; }
    public String getBackGroundPath() { return backGroundPath; }
    public void setBackGroundPath(String backGroundPath) { this.backGroundPath = backGroundPath; }
    public void setSmallIconUrl(String smallIconUrl) { this.smallIconUrl = smallIconUrl; }
    public String getSmallIconPath() { return smallIconPath; }
    public void setSmallIconPath(String smallIconPath) { this.smallIconPath = smallIconPath; }
    public String getButtonText() { return buttonText; }
    public void setButtonText(String buttonText) { this.buttonText = buttonText; }
    public String getButtonSkipIntentUri() { return buttonSkipIntentUri; }
    public void setButtonSkipIntentUri(String buttonSkipIntentUri) { this.buttonSkipIntentUri = buttonSkipIntentUri; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public String getTitleColor() { return titleColor; }
    public void setTitleColor(String titleColor) { this.titleColor = titleColor; }
    public String getButtonFontColor() { return buttonFontColor; }
    public void setButtonFontColor(String buttonFontColor) { this.buttonFontColor = buttonFontColor; }
    public void setImportance(int importance) { this.importance = importance; }
    public void setNotificationChannelName(String name) { this.notificationChannelName = name; }
    public void setAndroidChannelId(String androidChannelId) { this.androidChannelId = androidChannelId; }
    public void setCategory(String category) { this.category = category; }
    public void setAllowBubbles(boolean allowBubbles) { this.allowBubbles = allowBubbles; }
    public void setLockscreenVisible(boolean lockscreenVisible) { this.lockscreenVisible = lockscreenVisible; }

    @Override public String getChannelId() { return androidChannelId; }
    @Override public String getChannelName() { return notificationChannelName; }
    @Override public int getImportance() { return importance; }
    @Override public boolean isLockscreenVisible() { return lockscreenVisible; }
    @Override public boolean canBubble() { return allowBubbles; }
    @Override public boolean shouldLight() { return light; }
    @Override public boolean shouldVibrate() { return shake; }
    @Override public String getSound() { return notifySound; }
    @Override public boolean enableVoice() { return voice; }
    @Override public String getCategory() { return category; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + messageId + ", " + mobNotifyId + ", " + style + ", " + title + ", "
                + content + ", " + styleContent + ", " + Arrays.toString(inboxStyleContent) + ", " + extrasMap + ", " + timestamp + "}";
    }
}
