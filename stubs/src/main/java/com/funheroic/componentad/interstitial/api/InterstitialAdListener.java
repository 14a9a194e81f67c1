// Stand-in for the Mobpower SDK's interstitial callbacks.
package com.funheroic.componentad.interstitial.api;

public interface InterstitialAdListener {
    void onLoadError(int code);

    void onAdLoaded();

    void onAdShowed();

    void onAdClicked();

    void onAdClose();

    void installedCallback();
}
