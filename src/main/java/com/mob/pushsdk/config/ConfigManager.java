package com.mob.pushsdk.config;

/** Holds the config value the registration answer carries. */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private volatile int value = 1;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void update(int value) {
        this.value = value;
    }
}
