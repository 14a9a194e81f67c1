/*
 * A mediation setting that overrides only getNetworkType, and that method always returns 9.
 */
package com.torvanix.network.chartboost;

import com.torvanix.api.TorvaNixMediationSetting;

/**
 * The mediation setting both Chartboost adapters keep; Chartboost is network type 9.
 */
public class ChartboostTorvaNixRewardedVideoSetting extends TorvaNixMediationSetting {

    @Override
    public int getNetworkType() {
        return 9;
    }
}
