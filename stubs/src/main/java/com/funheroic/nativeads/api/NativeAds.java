// Stand-in for the Mobpower SDK's native ads of one placement: a load after SDK.init delivers the
// requested number of ads made for the placement, on the main looper; a click on a registered view
// reports that ad clicked to the listener, through which the SDK's other reports can also be given.
package com.funheroic.nativeads.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.funheroic.core.api.Ad;
import com.funheroic.core.api.AdError;
import com.funheroic.core.api.AdListener;
import com.funheroic.core.api.SDK;

import java.util.ArrayList;
import java.util.List;

public class NativeAds {
    public AdListener listener;
    private final String placementId;
    private final int count;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAds(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (SDK.appId == null) {
                listener.onLoadError(new AdError(AdError.NOT_INITIALIZED, "SDK not initialized"));
                return;
            }
            List<Ad> ads = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                String name = placementId + " ad " + i;
                String url = "https://ads.invalid/" + placementId + "/" + i;
                ads.add(new Ad(name, "About " + name, url + "/icon.png", "Install", url + "/image.png", 4.5));
            }
            listener.onAdfilled();
            listener.onAdLoaded(ads);
        });
    }

    public void registerView(Ad ad, View view, List<View> clickViews) {
        unRegisterView();
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            });
            registeredViews.add(clickView);
        }
    }

    public void unRegisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public void release() {
        unRegisterView();
        listener = null;
    }
}
