/*
 * Adapts the IronSource interstitial unit to the mediation layer's custom interstitial contract.
 * loadInterstitialAd checks the context and server parameters, reporting each failure through the
 * listener with mediation code 4001. initAndLoadAd then registers an IronSource listener that
 * forwards ready, failure, show, close and click events, applies the consent flag, and either
 * reports a ready ad at once or starts the interstitial unit and requests a load. show plays the
 * ad under the stored placement name only when IronSource reports one ready.
 */
package com.torvanix.network.ironsource;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.api.TorvaNixSDK;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialListener;

import java.util.Map;

public class IronsourceTorvaNixInterstitialAdapter extends CustomInterstitialAdapter {

    private final String logTag = IronsourceTorvaNixInterstitialAdapter.class.getSimpleName();
    /**
     * Set at the start of every load, before any check, so even a failed load's error goes to the
     * latest caller; the anonymous IronSource listener also reports through this field.
     */
    CustomInterstitialListener listener;

    /**
     * Both stay empty until a load finds both server keys; a later load that fails keeps the
     * earlier values.
     */
    String appKey = "";
    String placementName = "";
    /**
     * Passed to getNetworkGDPRInfo to fetch this network's consent map.
     */
    private int networkType = 11;
    private Context context;

    /**
     * Checks run in order: null context, null serverExtra, both keys present, then context must be
     * an Activity. The first failure calls onInterstitialAdLoadFail once and returns without
     * touching the SDK.
     */
    public void loadInterstitialAd(Context context, Map<String, Object> serverExtra, TorvaNixMediationSetting unitGroupInfo, CustomInterstitialListener listener) {
        this.listener = listener;
        if (context == null) {
            if (this.listener != null) {
                this.listener.onInterstitialAdLoadFail(this, ErrorCode.getErrorCode("4001", "", "activity is null."));
            }
            return;
        }
        this.context = context;


        if (serverExtra == null) {
            if (this.listener != null) {
                this.listener.onInterstitialAdLoadFail(this, ErrorCode.getErrorCode("4001", "", "This placement's params in server is null!"));
            }
            return;
        }

        // Both keys are required. Their values are cast to String, so a non-String value throws
        // ClassCastException here.
        if (serverExtra.containsKey("app_key") && serverExtra.containsKey("placement_name")) {
            appKey = (String) serverExtra.get("app_key");
            placementName = (String) serverExtra.get("placement_name");
            // Needed because initAndLoadAd casts the context to Activity for the SDK calls, and a
            // plain Context would throw there.
            if (!(this.context instanceof Activity)) {
                if (this.listener != null) {
                    this.listener.onInterstitialAdLoadFail(this, ErrorCode.getErrorCode("4001", "", "activity must be activity."));
                }
                return;
            }

            initAndLoadAd();

        } else {
            if (this.listener != null) {
                listener.onInterstitialAdLoadFail(this, ErrorCode.getErrorCode("4001", "", "appid ,unitid or sdkkey is empty."));
            }
        }
    }


    /**
     * Reads IronSource's own interstitial state, not anything stored by this adapter.
     */
    public boolean isAdReady() {
        return IronSource.isInterstitialReady();
    }

    /**
     * The listener is registered and consent is set before loadInterstitial runs, so the ready or
     * failure callback from that load reaches this adapter's listener.
     */
    private void initAndLoadAd() {

        IntegrationHelper.validateIntegration((Activity) this.context);
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when Interstitial Ad is ready to be shown after load function was called.
             */
            @Override
            public void onInterstitialAdReady() {
                if (listener != null) {
                    listener.onInterstitialAdLoaded(IronsourceTorvaNixInterstitialAdapter.this);
                }
            }

            /**
             * invoked when there is no Interstitial Ad available after calling load function.
             *
             * @param error - IronSourceError object which represents the reason of 'loadInterstitial' failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                if (listener != null) {
                    // The SDK's numeric code is turned into a string, so an int 509 becomes "509",
                    // and it is paired with mediation code 4001.
                    listener.onInterstitialAdLoadFail(IronsourceTorvaNixInterstitialAdapter.this, ErrorCode.getErrorCode("4001", error.getErrorCode() + "", error.getErrorMessage()));
                }
            }

            /**
             * Invoked when the Interstitial Ad Unit has opened.
             */
            @Override
            public void onInterstitialAdOpened() {

            }

            /*
             * called when the Interstitial Ad is closed.
             */
            @Override
            public void onInterstitialAdClosed() {
                if (listener != null) {
                    listener.onInterstitialAdClose(IronsourceTorvaNixInterstitialAdapter.this);
                }
            }

            /*
             * called when the Interstitial Ad was shown.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {
                if (listener != null) {
                    listener.onInterstitialAdShow(IronsourceTorvaNixInterstitialAdapter.this);
                }
            }

            // called when the Interstitial Ad failed to show.
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
            }

            // called when the ad is clicked.
            @Override
            public void onInterstitialAdClicked() {
                if (listener != null) {
                    listener.onInterstitialAdClicked(IronsourceTorvaNixInterstitialAdapter.this);
                }
            }
        });

        // Consent defaults to true only when the data level is 0. A Boolean stored under
        // "IronsourceTorvaNixConsentKey" for network 11 overrides that default.
        boolean consent = TorvaNixSDK.getGDPRDataLevel(this.context) == 0;
        Map<String, Object> torvanixGDPRMap = TorvaNixSDK.getNetworkGDPRInfo(this.context, networkType);
        if (torvanixGDPRMap != null && torvanixGDPRMap.containsKey("IronsourceTorvaNixConsentKey")) {
            // The value is cast to Boolean, so a stored null throws NullPointerException on
            // unboxing.
            consent = (Boolean) torvanixGDPRMap.get("IronsourceTorvaNixConsentKey");
        }
        IronSource.setConsent(consent);


        // A ready interstitial is reported at once without init or a new load. Otherwise init with
        // the interstitial unit runs before loadInterstitial, and the result arrives through the
        // listener above.
        if (IronSource.isInterstitialReady()) {
            listener.onInterstitialAdLoaded(this);
        } else {
            IronsourceInitManager.getInstance().initInterstitialIronsource((Activity) context,appKey);
            IronSource.loadInterstitial();
        }

    }


    /**
     * Does nothing when no ad is ready, so the caller then gets no show callback at all.
     */
    public void show() {
        if (isAdReady()) {
            IronSource.showInterstitial(placementName);
        }
    }

    public void clean() {
        IronSource.clearRewardedVideoServerParameters();
    }

    public void onResume() {

    }


    public void onPause() {

    }



}
