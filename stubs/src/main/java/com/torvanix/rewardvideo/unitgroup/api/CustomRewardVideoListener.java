// Stand-in for the mediation host's rewarded-video callbacks.
package com.torvanix.rewardvideo.unitgroup.api;

import com.torvanix.api.AdError;

public interface CustomRewardVideoListener {
    void onRewardedVideoAdLoaded(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdFailed(CustomRewardVideoAdapter adapter, AdError error);

    void onRewardedVideoAdPlayStart(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdPlayEnd(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdPlayFailed(CustomRewardVideoAdapter adapter, AdError error);

    void onRewardedVideoAdPlayClicked(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdClosed(CustomRewardVideoAdapter adapter, boolean isReward);
}
