// Stand-in for the mediation host's native callbacks.
package com.torvanix.nativead.unitgroup.api;

import com.torvanix.api.AdError;

public interface CustomNativeListener {
    void onNativeAdLoaded(CustomNativeAdapter adapter, CustomNativeAd nativeAd);

    void onNativeAdFailed(CustomNativeAdapter adapter, AdError error);
}
