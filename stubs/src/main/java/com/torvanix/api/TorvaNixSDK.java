// Stand-in for the mediation host's SDK entry: the debug log switch and the GDPR settings that the
// app sets and the adapters read back.
package com.torvanix.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TorvaNixSDK {
    public static boolean NETWORK_LOG_DEBUG = false;

    private static int gdprDataLevel = 0;
    private static final Map<Integer, Map<String, Object>> networkGDPRInfo = new HashMap<>();

    public static void setGDPRUploadDataLevel(Context context, int level) {
        gdprDataLevel = level;
    }

    public static int getGDPRDataLevel(Context context) {
        return gdprDataLevel;
    }

    /**
     * A null map removes what was set for that network.
     */
    public static void addNetworkGDPRInfo(Context context, int networkType, Map<String, Object> info) {
        if (info == null) {
            networkGDPRInfo.remove(networkType);
        } else {
            networkGDPRInfo.put(networkType, info);
        }
    }

    public static Map<String, Object> getNetworkGDPRInfo(Context context, int networkType) {
        return networkGDPRInfo.get(networkType);
    }
}
