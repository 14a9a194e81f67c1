// Stand-in for the Mobpower SDK's interstitial of one placement: a fill after SDK.init makes it
// available; a show plays it through to its close and uses it up. Callbacks come on the main
// looper, and a user's click comes through the listener.
package com.funheroic.componentad.interstitial.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.funheroic.core.api.AdError;
import com.funheroic.core.api.SDK;

public class InterstitialAd {
    public InterstitialAdListener listener;
    private boolean available;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InterstitialAd(Context context, String placementId) {
    }

    public void setType(int type) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void fill() {
        handler.post(() -> {
            if (SDK.appId == null) {
                listener.onLoadError(AdError.NOT_INITIALIZED);
                return;
            }
            available = true;
            listener.onAdLoaded();
        });
    }

    public boolean isAvailable() {
        return available;
    }

    public void show() {
        if (!available) {
            return;
        }
        available = false;
        InterstitialAdListener shown = listener;
        handler.post(() -> {
            shown.onAdShowed();
            shown.onAdClose();
        });
    }

    /** Named as the adapter calls it. */
    public void destory() {
        available = false;
        listener = null;
    }
}
