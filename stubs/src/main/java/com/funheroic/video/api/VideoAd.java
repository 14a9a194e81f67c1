// Stand-in for the Mobpower SDK's rewarded video of one placement: a load after SDK.init makes it
// ready; a play runs it to its end and uses it up. Callbacks come on the main looper, and a user's
// click or early close comes through the listener.
package com.funheroic.video.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.funheroic.core.api.AdError;
import com.funheroic.core.api.SDK;

public class VideoAd {
    public VideoAdListener listener;
    private boolean ready;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VideoAd(Activity activity, String placementId) {
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (SDK.appId == null) {
                listener.onAdError(new AdError(AdError.NOT_INITIALIZED, "SDK not initialized"));
                return;
            }
            ready = true;
            listener.onAdLoaded();
        });
    }

    public boolean isVideoAdReady() {
        return ready;
    }

    public void playVideoAd() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(() -> {
            listener.onAdVideoStart();
            listener.onAdVideoComplete();
            listener.onAdClose(new VideoAdResult(VideoAdResult.PLAYSTATUS.PLAYED));
        });
    }
}
