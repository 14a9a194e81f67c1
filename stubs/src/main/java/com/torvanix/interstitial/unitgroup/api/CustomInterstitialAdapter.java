// Stand-in for the mediation host's interstitial adapter base.
package com.torvanix.interstitial.unitgroup.api;

import android.content.Context;

import com.torvanix.api.TorvaNixMediationSetting;

import java.util.Map;

public abstract class CustomInterstitialAdapter {
    public abstract void loadInterstitialAd(Context context, Map<String, Object> serverExtra, TorvaNixMediationSetting mediationSetting, CustomInterstitialListener listener);

    public abstract boolean isAdReady();

    public abstract void show();

    public abstract void clean();

    public abstract void onResume();

    public abstract void onPause();
}
