// Stand-in for the Mobpower SDK's rewarded video callbacks.
package com.funheroic.video.api;

import com.funheroic.core.api.AdError;

public interface VideoAdListener {
    void onAdLoaded();

    void onAdError(AdError error);

    void onVideoResume();

    void onVideoPause();

    void onAdClicked();

    void onAdVideoStart();

    void onAdVideoComplete();

    void onAdClose(VideoAdResult result);

    void onADS2SCallback(boolean bool);

    void installedCallback();
}
