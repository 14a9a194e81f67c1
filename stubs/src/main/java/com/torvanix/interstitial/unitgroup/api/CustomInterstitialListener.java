// Stand-in for the mediation host's interstitial callbacks.
package com.torvanix.interstitial.unitgroup.api;

import com.torvanix.api.AdError;

public interface CustomInterstitialListener {
    void onInterstitialAdLoaded(CustomInterstitialAdapter adapter);

    void onInterstitialAdLoadFail(CustomInterstitialAdapter adapter, AdError error);

    void onInterstitialAdShow(CustomInterstitialAdapter adapter);

    void onInterstitialAdVideoStart(CustomInterstitialAdapter adapter);

    void onInterstitialAdVideoEnd(CustomInterstitialAdapter adapter);

    void onInterstitialAdClicked(CustomInterstitialAdapter adapter);

    void onInterstitialAdClose(CustomInterstitialAdapter adapter);
}
