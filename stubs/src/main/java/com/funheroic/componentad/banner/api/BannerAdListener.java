// Stand-in for the Mobpower SDK's banner callbacks.
package com.funheroic.componentad.banner.api;

public interface BannerAdListener {
    void onLoadError(int code);

    void onAdLoaded();

    void onAdShowed();

    void onAdClicked();

    void onAdClose();

    void installedCallback();
}
