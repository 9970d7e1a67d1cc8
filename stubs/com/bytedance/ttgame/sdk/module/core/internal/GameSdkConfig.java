// Stand-in for the SDK core's login state: an empty unique id is logged out.
package com.bytedance.ttgame.sdk.module.core.internal;

public class GameSdkConfig {
    public static String uniqueId = "";
    public static String accessToken = "";

    public static String getUniqueId() {
        return uniqueId;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
