/*
 * Loads and shows Chartboost full-screen video through Chartboost's rewarded-video calls, and
 * reports each step to an interstitial listener. loadInterstitialAd checks the context and three
 * service keys. initSdk then installs a delegate, applies the data-collection setting, starts the
 * SDK through ChartboostInitManager, and runs onCreate and onStart. Once the SDK is initialized,
 * startload caches a video for the stored location, and the delegate turns Chartboost callbacks
 * into listener events. isAdReady, show and the lifecycle methods act on that same location and
 * stored context.
 */
package com.torvanix.network.chartboost;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.api.TorvaNixSDK;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialListener;

import java.util.Map;

public class ChartboostTorvaNixInterstitialAdapter extends CustomInterstitialAdapter {

    /**
     * Set only when the mediation setting's network type equals networkType; otherwise it keeps
     * its earlier value.
     */
    ChartboostTorvaNixRewardedVideoSetting setting;
    private final String logTag = ChartboostTorvaNixInterstitialAdapter.class.getSimpleName();
    String appId = "";
    String appSignature = "";
    /**
     * Placement passed to every cache, ready and show call; a valid load replaces it with the
     * "location" service extra.
     */
    String location = "Default";
    /**
     * Compared with the mediation setting's network type, and passed as the network id when
     * reading GDPR info.
     */
    private int networkType = 9;
    private Context context;
    ChartboostDelegate delegate;

    CustomInterstitialListener listener;
    boolean videoCompleted = false;


    /**
     * The delegate is built before the SDK start so that didInitialize can reach it.
     * setActivityCallbacks(false) leaves lifecycle forwarding to the explicit onCreate, onStart,
     * onResume, onPause, onStop and onDestroy calls in this class. Requires context to be an
     * Activity, which loadInterstitialAd checks first.
     */
    private void initSdk() {

        delegate = new ChartboostDelegate() {
            @Override
            public void didFailToRecordClick(String s, CBError.CBClickError cbClickError) {
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                return true;
            }

            @Override
            public void didCacheRewardedVideo(String s) {
                if (listener != null)
                    listener.onInterstitialAdLoaded(ChartboostTorvaNixInterstitialAdapter.this);
            }

            // A failure maps to code "4001", with the error's enum name as the network code and
            // its text as the message.
            @Override
            public void didFailToLoadRewardedVideo(String s, CBError.CBImpressionError error) {
                if (listener != null)
                    listener.onInterstitialAdLoadFail(ChartboostTorvaNixInterstitialAdapter.this, ErrorCode.getErrorCode("4001", error.name(), " " + error.toString()));
            }

            @Override
            public void didDismissRewardedVideo(String s) {
                if(listener!=null){
                    listener.onInterstitialAdClose(ChartboostTorvaNixInterstitialAdapter.this);
                }
            }

            // Left empty; closing reaches the listener only through didDismissRewardedVideo.
            @Override
            public void didCloseRewardedVideo(String s) {


            }

            @Override
            public void didClickRewardedVideo(String s) {
                if (listener != null)
                    listener.onInterstitialAdClicked(ChartboostTorvaNixInterstitialAdapter.this);
            }

            @Override
            public void didCompleteRewardedVideo(String s, int i) {
                videoCompleted = true;
                if (listener != null)
                    listener.onInterstitialAdVideoEnd(ChartboostTorvaNixInterstitialAdapter.this);
            }

            // One display event is reported as both show and video start, in that order.
            @Override
            public void didDisplayRewardedVideo(String s) {
                if(listener!=null){
                    listener.onInterstitialAdShow(ChartboostTorvaNixInterstitialAdapter.this);
                    listener.onInterstitialAdVideoStart(ChartboostTorvaNixInterstitialAdapter.this);
                }
            }

            @Override
            public void willDisplayVideo(String location) {
            }

            // Fired by the SDK after start, or called directly by initSdk; either way, loading
            // begins here.
            @Override
            public void didInitialize() {
                startload();

            }
        };
        updateGdprConsent();
        Chartboost.setDelegate(delegate);
        Chartboost.setActivityCallbacks(false);

        // A true result means these credentials already started the SDK and startWithAppId was
        // skipped, so didInitialize is invoked by hand below to begin caching.
        boolean alreadyStarted = ChartboostInitManager.getInstance().initChartboost((Activity) context,
                appId, appSignature);

        Chartboost.onCreate((Activity) context);
        Chartboost.onStart((Activity) context);
        if (alreadyStarted) {
            delegate.didInitialize();
        }

    }

    /**
     * Every failure path reports onInterstitialAdLoadFail with code "4001" and stops. Success ends
     * in initSdk on the calling thread, and the load result arrives later through the delegate.
     * Keys are checked only for presence, so a key mapped to null still passes and its value is
     * cast as is.
     */
    @Override
    public void loadInterstitialAd(Context context, Map<String, Object> serviceExtras, TorvaNixMediationSetting mediationSetting, CustomInterstitialListener customInterstitialListener) {
        listener = customInterstitialListener;

        if(context == null){
            if (listener != null) {
                listener.onInterstitialAdLoadFail(this, ErrorCode.getErrorCode("4001", "", "activity is null."));
            }
            return;
        }
        this.context = context;

        if (mediationSetting != null && mediationSetting.getNetworkType() == networkType) {
            setting = (ChartboostTorvaNixRewardedVideoSetting) mediationSetting;
        }

        if (serviceExtras == null) {
            if (listener != null) {
                listener.onInterstitialAdLoadFail(this, ErrorCode.getErrorCode("4001", "", " appid ,unitid or sdkkey is empty."));
            }
            return;
        } else {
            if (serviceExtras.containsKey("app_id") && serviceExtras.containsKey("app_signature") && serviceExtras.containsKey("location")) {
                appId = (String) serviceExtras.get("app_id");
                appSignature = (String) serviceExtras.get("app_signature");
                location = (String) serviceExtras.get("location");
                // initSdk casts context to Activity, so any other Context is rejected here.
                if(!(this.context instanceof Activity)){
                    if (listener != null) {
                        listener.onInterstitialAdLoadFail(this, ErrorCode.getErrorCode("4001", "", " context must be activity."));
                    }
                }else{

                    initSdk();
                }

            } else {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(this, ErrorCode.getErrorCode("4001", "", " appid ,unitid or sdkkey is empty."));
                }
                return;
            }
        }

    }

    /**
     * The result reaches the listener through didCacheRewardedVideo or didFailToLoadRewardedVideo.
     */
    public void startload() {

        Chartboost.cacheRewardedVideo(location);

    }

    /**
     * Undoes onCreate and onStart from initSdk, in reverse order. A context that is no Activity
     * was never started, so it gets no lifecycle calls here or below.
     */
    @Override
    public void clean() {

        if (context instanceof Activity) {
            Chartboost.onStop((Activity) context);
            Chartboost.onDestroy((Activity) context);
        }
    }

    /**
     * Forwarded only for an Activity context; before a load stores one, context is null and
     * nothing happens.
     */
    public void onResume() {

        if (context instanceof Activity) {
            Chartboost.onResume((Activity) context);
        }
    }

    public void onPause() {
        if (context instanceof Activity) {
            Chartboost.onPause((Activity) context);
        }
    }

    public boolean isAdReady() {
        return Chartboost.hasRewardedVideo(location);
    }

    /**
     * The playback outcome arrives through didDisplayRewardedVideo, didClickRewardedVideo,
     * didCompleteRewardedVideo and didDismissRewardedVideo.
     */
    public void show() {
        Chartboost.showRewardedVideo(location);
    }

    /**
     * Starts from the global GDPR level and restricts whenever it is not 0. A Boolean stored under
     * the Chartboost key in the network's GDPR map then overrides that default; a missing map or a
     * non-Boolean value keeps it. Example: level 0 with map value true gives true; level 1 with
     * false gives false.
     */
    private void updateGdprConsent() {
        boolean restrictDataCollection = (TorvaNixSDK.getGDPRDataLevel(context) != 0);
        Map<String, Object> gdprMap = TorvaNixSDK.getNetworkGDPRInfo(context, networkType);
        if (gdprMap != null) {
            Object restrictObj = gdprMap.get(ChartboostTorvaNixConst.LOCATION_MAP_KEY_RESTRICTDATACONTROL);
            if (restrictObj instanceof Boolean) {
                restrictDataCollection = (Boolean) restrictObj;
            }
        }

        Chartboost.restrictDataCollection(context, restrictDataCollection);
    }
}
