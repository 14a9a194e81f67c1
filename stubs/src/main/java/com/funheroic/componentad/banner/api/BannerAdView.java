// Stand-in for the Mobpower SDK's banner view of one placement: a load after SDK.init fills it;
// once filled it reports shown when attached to a window and clicked when clicked. Callbacks come
// on the main looper, and a user's close comes through the listener.
package com.funheroic.componentad.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.funheroic.core.api.AdError;
import com.funheroic.core.api.SDK;

public class BannerAdView extends View {
    public BannerAdListener listener;
    private boolean loaded;

    public BannerAdView(Context context, String placementId) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked();
            }
        });
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (SDK.appId == null) {
                listener.onLoadError(AdError.NOT_INITIALIZED);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onAdShowed();
        }
    }

    /** Empties the view and takes it off the screen. */
    public void destroy() {
        loaded = false;
        listener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
