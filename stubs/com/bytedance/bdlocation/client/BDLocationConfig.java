// Stand-in for the location SDK's configuration: it keeps every value it is given.
package com.bytedance.bdlocation.client;

import android.content.Context;

public class BDLocationConfig {
    public static boolean chineseChannel;
    public static boolean uploadGPS;
    public static String baseUrl;
    public static boolean upload;
    public static boolean uploadPoi;
    public static long uploadInterval;
    public static boolean uploadMccAndSystemRegionInfo;
    public static boolean uploadBaseSite;
    public static int wifiNum;
    public static boolean reportAtStart;
    public static Context context;

    public static void init(Context context) {
        BDLocationConfig.context = context;
    }

    public static void setChineseChannel(boolean chineseChannel) {
        BDLocationConfig.chineseChannel = chineseChannel;
    }

    public static void setIsUploadGPS(boolean uploadGPS) {
        BDLocationConfig.uploadGPS = uploadGPS;
    }

    public static void setBaseUrl(String baseUrl) {
        BDLocationConfig.baseUrl = baseUrl;
    }

    public static void setUpload(boolean upload) {
        BDLocationConfig.upload = upload;
    }

    public static void setUploadPoi(boolean uploadPoi) {
        BDLocationConfig.uploadPoi = uploadPoi;
    }

    public static void setUploadInterval(long uploadInterval) {
        BDLocationConfig.uploadInterval = uploadInterval;
    }

    public static void setUploadMccAndSystemRegionInfo(boolean uploadMccAndSystemRegionInfo) {
        BDLocationConfig.uploadMccAndSystemRegionInfo = uploadMccAndSystemRegionInfo;
    }

    public static void setUploadBaseSite(boolean uploadBaseSite) {
        BDLocationConfig.uploadBaseSite = uploadBaseSite;
    }

    public static void setWifiNum(int wifiNum) {
        BDLocationConfig.wifiNum = wifiNum;
    }

    public static void setReportAtStart(boolean reportAtStart) {
        BDLocationConfig.reportAtStart = reportAtStart;
    }
}
