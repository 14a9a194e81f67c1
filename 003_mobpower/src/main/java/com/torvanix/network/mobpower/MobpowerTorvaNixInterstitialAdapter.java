/*
 * Loads and shows an interstitial ad from the network SDK for the mediation layer.
 * loadInterstitialAd validates the three server-extra credentials, initializes the SDK and creates
 * an InterstitialAd with type 1. It wires an anonymous listener that forwards load, show, click
 * and close events to the stored CustomInterstitialListener, then calls fill. isAdReady, show and
 * clean all act on that same interstitialAd field, so they do something only after a load has
 * created it.
 */
package com.torvanix.network.mobpower;

import android.content.Context;
import android.text.TextUtils;

import com.funheroic.componentad.interstitial.api.InterstitialAd;
import com.funheroic.componentad.interstitial.api.InterstitialAdListener;
import com.torvanix.api.AdError;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialListener;

import java.util.Map;

public class MobpowerTorvaNixInterstitialAdapter extends CustomInterstitialAdapter {
    final String TAG = MobpowerTorvaNixInterstitialAdapter.class.getSimpleName();


    @Override
    public void loadInterstitialAd(Context context, Map<String, Object> serverExtra, TorvaNixMediationSetting mediationSetting, CustomInterstitialListener customInterstitialListener) {
        // Both are kept in fields: the anonymous listener reads listener after this method
        // returns, and the InterstitialAd is built from this.context.
        this.context = context;
        this.listener = customInterstitialListener;
        String appid = "", placement_id = "", sdkkey = "";
        try {
            if (serverExtra.containsKey("app_id")) {
                appid = serverExtra.get("app_id").toString();
            }
            if (serverExtra.containsKey("placement_id")) {
                placement_id = serverExtra.get("placement_id").toString();
            }
            if (serverExtra.containsKey("api_key")) {
                sdkkey = serverExtra.get("api_key").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing key, or an exception while reading the extras, leaves a value empty, so the
        // failure is reported and nothing is created or loaded.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placement_id) || TextUtils.isEmpty(sdkkey)) {
            if (this.listener != null) {
                AdError adError = ErrorCode.getErrorCode("4001", "", " appid ,unitid or sdkkey is empty.");
                this.listener.onInterstitialAdLoadFail(this, adError);
            }
            return;
        }
        MobpowerTorvaNixInitManager.init(context.getApplicationContext(), appid, sdkkey);
        interstitialAd = new InterstitialAd(this.context, placement_id);
        interstitialAd.setType(1);
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onLoadError(int code) {
                if (listener != null) {
                    // The SDK's numeric code becomes the platform code string; no message is
                    // passed.
                    listener.onInterstitialAdLoadFail(MobpowerTorvaNixInterstitialAdapter.this, ErrorCode.getErrorCode("4001", "" + code, ""));
                }
            }

            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onInterstitialAdLoaded(MobpowerTorvaNixInterstitialAdapter.this);
                }
            }

            @Override
            public void onAdShowed() {
                if (listener != null) {
                    listener.onInterstitialAdShow(MobpowerTorvaNixInterstitialAdapter.this);
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onInterstitialAdClicked(MobpowerTorvaNixInterstitialAdapter.this);
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onInterstitialAdClose(MobpowerTorvaNixInterstitialAdapter.this);
                }
            }

            @Override
            public void installedCallback() {

            }

        });
        // Called only after setAdListener, so every event from this ad reaches the listener above.
        interstitialAd.fill();
    }

    @Override
    public boolean isAdReady() {
        // Returns false until a load has created the ad; after that, the SDK's isAvailable
        // decides.
        if (interstitialAd != null) {
            return interstitialAd.isAvailable();
        }
        return false;
    }

    InterstitialAd interstitialAd;

    @Override
    public void show() {
        // Calling show before a load has created the ad does nothing.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public void clean() {
        if (interstitialAd != null) {
            interstitialAd.destory();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    CustomInterstitialListener listener;
    Context context;

}
