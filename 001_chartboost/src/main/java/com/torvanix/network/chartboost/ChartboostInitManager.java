/*
 * Keeps one lazily created instance that remembers the app id and signature last used to start
 * Chartboost, so both ad adapters share a single SDK start. initChartboost either starts the SDK
 * and records the credentials, or reports that those exact credentials already started it.
 */
package com.torvanix.network.chartboost;

import android.app.Activity;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.torvanix.api.TorvaNixSDK;

public class ChartboostInitManager {

    private String appId;
    private String appSignature;

    private static ChartboostInitManager instance;

    private ChartboostInitManager() {

    }

    public static ChartboostInitManager getInstance() {
        if (instance == null) {
            instance = new ChartboostInitManager();
        }
        return instance;
    }


    /**
     * Returns true without calling Chartboost when a non-empty id and the same signature were
     * stored earlier. Otherwise it starts the SDK, sets logging to ALL or NONE from the debug
     * flag, stores both values and returns false. Example: ("a","s") then ("a","s") gives false,
     * then true; a later ("b","s") starts the SDK again.
     */
    public boolean initChartboost(Activity context, String appId, String sign) {

        // Already started with the same credentials
        if(!TextUtils.isEmpty(this.appId) && this.appId.equals(appId) && this.appSignature.equals(sign)) return true;

        Chartboost.startWithAppId(context, appId, sign);
        Chartboost.setLoggingLevel(TorvaNixSDK.NETWORK_LOG_DEBUG ? CBLogging.Level.ALL:CBLogging.Level.NONE);
        this.appId = appId;
        this.appSignature = sign;
        return false;
    }

}
