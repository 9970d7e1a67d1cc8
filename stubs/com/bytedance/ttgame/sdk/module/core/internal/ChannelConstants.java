// Stand-in for the SDK core's channel constants: the server is set by -Dgsdk.server.url.
package com.bytedance.ttgame.sdk.module.core.internal;

public class ChannelConstants {
    public static String GSDK_SERVER_URL = System.getProperty("gsdk.server.url", "http://127.0.0.1:8765");
}
