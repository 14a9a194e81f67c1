/*
 * Loads and shows Chartboost rewarded video for an Activity, and reports progress to a
 * rewarded-video listener. loadRewardVideoAd stores the credentials and location from three
 * service keys, then posts initSdk to the UI thread. initSdk installs a delegate, applies the
 * data-collection setting, starts the SDK through ChartboostInitManager, and runs onCreate and
 * onStart. After initialization, startload caches a video for the location. videoCompleted carries
 * completion from the complete callback to the dismiss callback, so the close event says whether
 * playback finished.
 */
package com.torvanix.network.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.api.TorvaNixSDK;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import java.util.Map;

public class ChartboostTorvaNixRewardedVideoAdapter extends CustomRewardVideoAdapter {

    ChartboostTorvaNixRewardedVideoSetting setting;
    private final String logTag = "ChartboostTorvanixRV";
    String appId = "";
    String appSignature = "";
    String location = "Default";
    private int networkType = 9;
    private Activity activity;
    ChartboostDelegate delegate;

    CustomRewardVideoListener listener;
    /**
     * Set on completion, passed to onRewardedVideoAdClosed at dismissal, then reset so the next
     * showing starts as false.
     */
    boolean videoCompleted = false;


    /**
     * Same order as the interstitial adapter: delegate first, then data restriction, then start.
     * If ChartboostInitManager reports that the credentials already started the SDK, didInitialize
     * is called here so caching still begins.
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
                    listener.onRewardedVideoAdLoaded(ChartboostTorvaNixRewardedVideoAdapter.this);
            }

            // A failure uses code "4001" with the error's enum name and text.
            @Override
            public void didFailToLoadRewardedVideo(String s, CBError.CBImpressionError error) {
                if (listener != null)
                    listener.onRewardedVideoAdFailed(ChartboostTorvaNixRewardedVideoAdapter.this, ErrorCode.getErrorCode("4001", error.name(), " " + error.toString()));
            }

            @Override
            public void didDismissRewardedVideo(String s) {
                // Example: complete then dismiss reports closed with true; dismiss without
                // completion reports false.
                if(listener!=null){
                    listener.onRewardedVideoAdClosed(ChartboostTorvaNixRewardedVideoAdapter.this, videoCompleted);
                }
                videoCompleted = false;
            }

            @Override
            public void didCloseRewardedVideo(String s) {


            }

            @Override
            public void didClickRewardedVideo(String s) {
                if (listener != null)
                    listener.onRewardedVideoAdPlayClicked(ChartboostTorvaNixRewardedVideoAdapter.this);
            }

            @Override
            public void didCompleteRewardedVideo(String s, int i) {
                videoCompleted = true;
                if (listener != null)
                    listener.onRewardedVideoAdPlayEnd(ChartboostTorvaNixRewardedVideoAdapter.this);
            }

            @Override
            public void didDisplayRewardedVideo(String s) {
                // Display reports only play start here; no separate show event is sent.
                if(listener!=null){
                    listener.onRewardedVideoAdPlayStart(ChartboostTorvaNixRewardedVideoAdapter.this);
                }
            }

            @Override
            public void willDisplayVideo(String location) {
            }

            @Override
            public void didInitialize() {
                startload();

            }
        };

        updateGdprConsent();
        Chartboost.setDelegate(delegate);
        Chartboost.setActivityCallbacks(false);

        boolean alreadyStarted = ChartboostInitManager.getInstance().initChartboost(activity,
                appId,appSignature);

        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        if (alreadyStarted) {
            delegate.didInitialize();
        }

    }

    /**
     * The Activity parameter needs no type check. Failures report onRewardedVideoAdFailed with
     * "4001" and return before initSdk. Keys are tested only for presence.
     */
    @Override
    public void loadRewardVideoAd(Activity activity, Map<String, Object> serviceExtras, TorvaNixMediationSetting mediationSetting, CustomRewardVideoListener customRewardVideoListener) {
        listener = customRewardVideoListener;

        if(activity == null){
            if (listener != null) {
                listener.onRewardedVideoAdFailed(this, ErrorCode.getErrorCode("4001", "", "activity is null."));
            }
            return;
        }
        this.activity = activity;

        if (mediationSetting != null && mediationSetting.getNetworkType() == networkType) {
            setting = (ChartboostTorvaNixRewardedVideoSetting) mediationSetting;
        }

        if (serviceExtras == null) {
            if (listener != null) {
                listener.onRewardedVideoAdFailed(this, ErrorCode.getErrorCode("4001", "", " appid ,unitid or sdkkey is empty."));
            }
            return;
        } else {
            if (serviceExtras.containsKey("app_id") && serviceExtras.containsKey("app_signature") && serviceExtras.containsKey("location")) {
                appId = (String) serviceExtras.get("app_id");
                appSignature = (String) serviceExtras.get("app_signature");
                location = (String) serviceExtras.get("location");

            } else {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(this, ErrorCode.getErrorCode("4001", "", " appid ,unitid or sdkkey is empty."));
                }
                return;
            }
        }


        // initSdk runs on the UI thread, so this method returns before the SDK is started, and the
        // load result comes later through the delegate.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSdk();
            }
        });

    }

    /**
     * The result comes back through didCacheRewardedVideo or didFailToLoadRewardedVideo.
     */
    public void startload() {

        Chartboost.cacheRewardedVideo(location);

    }

    /**
     * Reverses the onCreate/onStart pair from initSdk on the stored activity, stopping before
     * destroying.
     */
    @Override
    public void clean() {

        Chartboost.onStop(activity);
        Chartboost.onDestroy(activity);
    }

    /**
     * Both this and onPause forward the Activity passed in, not the stored one.
     */
    public void onResume(Activity activity) {
        Chartboost.onResume(activity);
    }

    public void onPause(Activity activity) {
        Chartboost.onPause(activity);
    }

    public boolean isAdReady() {
        return Chartboost.hasRewardedVideo(location);
    }

    public void show() {
        Chartboost.showRewardedVideo(location);
    }

    /**
     * Same rule as the interstitial adapter: restrict when the global GDPR level is not 0, unless
     * the network map holds a Boolean under the Chartboost key, which then wins.
     */
    private void updateGdprConsent() {
        boolean restrictDataCollection = (TorvaNixSDK.getGDPRDataLevel(activity) != 0);
        Map<String, Object> gdprMap = TorvaNixSDK.getNetworkGDPRInfo(activity, networkType);
        if (gdprMap != null) {
            Object restrictObj = gdprMap.get(ChartboostTorvaNixConst.LOCATION_MAP_KEY_RESTRICTDATACONTROL);
            if (restrictObj instanceof Boolean) {
                restrictDataCollection = (Boolean) restrictObj;
            }
        }

        Chartboost.restrictDataCollection(activity, restrictDataCollection);
    }
}
