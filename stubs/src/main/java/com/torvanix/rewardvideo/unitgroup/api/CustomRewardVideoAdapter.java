// Stand-in for the mediation host's rewarded-video adapter base.
package com.torvanix.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.torvanix.api.TorvaNixMediationSetting;

import java.util.Map;

public abstract class CustomRewardVideoAdapter {
    /** The reward user id that the host hands in. */
    protected String n;

    public void setUserId(String userId) {
        n = userId;
    }

    public abstract void loadRewardVideoAd(Activity activity, Map<String, Object> serverExtra, TorvaNixMediationSetting mediationSetting, CustomRewardVideoListener listener);

    public abstract boolean isAdReady();

    public abstract void show();

    public abstract void clean();

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);
}
