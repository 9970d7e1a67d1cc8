// Stand-in for the SDK core's data: the game's app id.
package com.bytedance.ttgame.sdk.module.core.internal;

public class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();
    private final Config config = new Config();

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public int appId;
    }
}
