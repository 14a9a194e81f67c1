/*
 * Holds the GDPR map key that both adapters read, and reports the Chartboost SDK version.
 */
package com.torvanix.network.chartboost;

import com.chartboost.sdk.Chartboost;

public class ChartboostTorvaNixConst {

    public static final String LOCATION_MAP_KEY_RESTRICTDATACONTROL = "ChartboostArpuRestrictDataControl";


    /**
     * Any Throwable from the SDK call, errors included, yields an empty string instead of
     * propagating.
     */
    public static String getNetworkVersion() {
        try {
            return Chartboost.getSDKVersion();
        } catch (Throwable e) {
            return "";
        }
    }
}
