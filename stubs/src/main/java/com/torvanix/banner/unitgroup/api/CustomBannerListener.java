// Stand-in for the mediation host's banner callbacks.
package com.torvanix.banner.unitgroup.api;

import com.torvanix.api.AdError;

public interface CustomBannerListener {
    void onBannerAdLoaded(CustomBannerAdapter adapter);

    void onBannerAdLoadFail(CustomBannerAdapter adapter, AdError error);

    void onBannerAdShow(CustomBannerAdapter adapter);

    void onBannerAdClicked(CustomBannerAdapter adapter);

    void onBannerAdClose(CustomBannerAdapter adapter);
}
