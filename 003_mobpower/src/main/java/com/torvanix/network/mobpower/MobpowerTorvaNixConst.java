/*
 * Holds the network SDK version lookup and the map key under which GDPR consent is read.
 */
package com.torvanix.network.mobpower;

import com.funheroic.core.api.SDK;

public class MobpowerTorvaNixConst {

    /**
     * Catches Throwable, so any error from the SDK call, not only exceptions, yields an empty
     * string.
     */
    public static String getNetworkVersion() {
        try {
            return SDK.getSDKVersionName();
        } catch (Throwable e) {
        }
        return "";
    }
    public static final String GDPR_CONSTENT = "gdpr_constent";
}
