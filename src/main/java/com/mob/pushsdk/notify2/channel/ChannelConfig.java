/*
 * Read-only settings for one notification channel, from its id and name to its importance, alert
 * behaviour, sound and category.
 */
package com.mob.pushsdk.notify2.channel;

public interface ChannelConfig {
    String getChannelId();

    String getChannelName();

    int getImportance();

    boolean isLockscreenVisible();

    boolean canBubble();

    boolean shouldLight();

    boolean shouldVibrate();

    String getSound();

    boolean enableVoice();

    String getCategory();
}
