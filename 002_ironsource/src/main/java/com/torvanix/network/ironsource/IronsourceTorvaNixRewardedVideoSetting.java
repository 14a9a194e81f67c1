/*
 * A mediation setting that overrides only getNetworkType, and that method always returns 11.
 */
package com.torvanix.network.ironsource;

import com.torvanix.api.TorvaNixMediationSetting;

/**
 * The mediation setting the ironSource rewarded-video adapter keeps; ironSource is network type 11.
 */
public class IronsourceTorvaNixRewardedVideoSetting extends TorvaNixMediationSetting {

    @Override
    public int getNetworkType() {
        return 11;
    }
}
