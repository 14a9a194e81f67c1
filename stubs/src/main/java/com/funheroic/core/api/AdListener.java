// Stand-in for the Mobpower SDK's native ad callbacks.
package com.funheroic.core.api;

import java.util.List;

public interface AdListener {
    void onLoadError(AdError error);

    void onAdfilled();

    void onAdLoaded(List<Ad> ads);

    void onAdClicked(Ad ad);

    void onAdClickStart(Ad ad);

    void onAdClickEnd(Ad ad);

    void installedCallback();
}
