/*
 * Adapts the IronSource rewarded video unit to the mediation layer's custom reward-video contract.
 * loadRewardVideoAd checks the activity and server parameters, reporting failures with mediation
 * code 4001, and keeps the unit-group setting when its network type matches before handing off to
 * initAndLoadAd. That method registers a listener that forwards IronSource events and records
 * whether a reward was earned. It then applies the consent flag and either reports an available
 * video at once or starts the rewarded unit, whose availability callback later reports the load.
 * The rewarded flag is shared between the reward and close callbacks and is cleared at each load
 * and each close.
 */
package com.torvanix.network.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.api.TorvaNixSDK;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import java.util.Map;

public class IronsourceTorvaNixRewardedVideoAdapter extends CustomRewardVideoAdapter {

    private final String logTag = "IronTorvanixRewardVideo";
    /**
     * Used for integration validation, the consent lookup, SDK init, and the onResume and onPause
     * calls made around playback.
     */
    Activity activity;

    String appKey = "";
    String placementName = "";
    CustomRewardVideoListener listener;
    /**
     * Compared with the unit group's network type and passed to getNetworkGDPRInfo.
     */
    private int networkType = 11;

    IronsourceTorvaNixRewardedVideoSetting setting;

    /**
     * The parameter is already an Activity, so no cast check is needed here. Each failure calls
     * onRewardedVideoAdFailed and returns before initAndLoadAd.
     */
    public void loadRewardVideoAd(Activity activity, Map<String, Object> serverExtra, TorvaNixMediationSetting unitGroupInfo, CustomRewardVideoListener listener) {
        this.listener = listener;
        if (activity == null) {
            if (this.listener != null) {
                listener.onRewardedVideoAdFailed(this, ErrorCode.getErrorCode("4001", "", "activity is null."));
            }
            return;
        }
        this.activity = activity;

        if (unitGroupInfo != null && unitGroupInfo.getNetworkType() == networkType) {
            setting = (IronsourceTorvaNixRewardedVideoSetting) unitGroupInfo;
        }
        if (serverExtra == null) {
            if (this.listener != null) {
                listener.onRewardedVideoAdFailed(this, ErrorCode.getErrorCode("4001", "", "This placement's params in server is null!"));
            }

            return;
        }

        // Both keys are required, and their values are cast to String, so a non-String value
        // throws ClassCastException.
        if (serverExtra.containsKey("app_key") && serverExtra.containsKey("placement_name")) {
            appKey = (String) serverExtra.get("app_key");
            placementName = (String) serverExtra.get("placement_name");
            initAndLoadAd();

        } else {
            if (this.listener != null) {
                this.listener.onRewardedVideoAdFailed(this, ErrorCode.getErrorCode("4001", "", "appid ,unitid or sdkkey is empty."));
            }
        }

    }

    /**
     * Reflects IronSource's own rewarded-video availability, not state held by this adapter.
     */
    public boolean isAdReady() {
        return IronSource.isRewardedVideoAvailable();

    }

    /**
     * Does nothing when no video is available. The placement name comes from the last load that
     * found both keys.
     */
    public void show() {
        if (isAdReady()) {
            IronSource.showRewardedVideo(placementName);
        }

    }

    public void clean() {
        IronSource.clearRewardedVideoServerParameters();
    }


    public void onResume(Activity activity) {

    }


    public void onPause(Activity activity) {


    }



    /**
     * Set true by onRewardedVideoAdRewarded and passed to onRewardedVideoAdClosed, which tells the
     * mediation layer whether to grant a reward. It is cleared at load and after each close, so a
     * reward cannot carry into the next show.
     */
    boolean rewarded = false;

    private void initAndLoadAd() {
        rewarded = false;
        IntegrationHelper.validateIntegration(activity);

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            // Invoked when the RewardedVideo ad view has opened.
            @Override
            public void onRewardedVideoAdOpened() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayStart(IronsourceTorvaNixRewardedVideoAdapter.this);
                }
            }


            // Invoked when the RewardedVideo ad view is about to be closed.
            @Override
            public void onRewardedVideoAdClosed() {
                // Play end is reported before close, and the flag is read before it is reset. A
                // reward followed by a close gives closed(true); a later close with no new reward
                // gives closed(false).
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(IronsourceTorvaNixRewardedVideoAdapter.this);
                    listener.onRewardedVideoAdClosed(IronsourceTorvaNixRewardedVideoAdapter.this, rewarded);
                }
                rewarded = false;

                // Pauses the SDK once the ad closes, matching the onResume at the end of
                // initAndLoadAd. Any Throwable is only printed, so a failure here does not leave
                // the callback.
                try {
                    if (activity != null) {
                        IronSource.onPause(activity);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }


            // Called when the rewarded video availability has changed.
            //
            // @param available The new rewarded video availability. True if available and false otherwise.
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // Only a change to available reports a load; a change to unavailable is ignored.
                if (available) {
                    listener.onRewardedVideoAdLoaded(IronsourceTorvaNixRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {


            }

            @Override
            public void onRewardedVideoAdEnded() {

            }

            // Invoked when the user completed the video and should be rewarded.
            //
            // @param placement The placement to be rewarded
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // Only records the reward; the mediation layer learns of it when the ad closes.
                rewarded = true;
            }

            // The rewarded video ad was failed to show.
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                if (listener != null) {
                    // The SDK's int code becomes a string paired with mediation code 4001, and the
                    // message gets a leading space.
                    listener.onRewardedVideoAdPlayFailed(IronsourceTorvaNixRewardedVideoAdapter.this, ErrorCode.getErrorCode("4001", (error.getErrorCode() + ""), " " + error.getErrorMessage()));
                }
            }

            // Invoked when the video ad was clicked.
            //
            // @param placement
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayClicked(IronsourceTorvaNixRewardedVideoAdapter.this);
                }
            }

        });


        // Same consent rule as the interstitial adapter: true only for data level 0, unless a
        // Boolean under "IronsourceTorvaNixConsentKey" for network 11 overrides it.
        boolean consent = TorvaNixSDK.getGDPRDataLevel(activity) == 0;
        Map<String, Object> torvanixGDPRMap = TorvaNixSDK.getNetworkGDPRInfo(activity, networkType);
        if (torvanixGDPRMap != null && torvanixGDPRMap.containsKey("IronsourceTorvaNixConsentKey")) {
            // Cast to Boolean, so a stored null throws NullPointerException on unboxing.
            consent = (Boolean) torvanixGDPRMap.get("IronsourceTorvaNixConsentKey");
        }
        IronSource.setConsent(consent);


        IronSource.setUserId(n);
        IronSource.setDynamicUserId(n);
        // An available video is reported at once without init. Otherwise init starts the rewarded
        // unit with no explicit load call, and success is reported later only through
        // onRewardedVideoAvailabilityChanged(true).
        if (IronSource.isRewardedVideoAvailable()) {
            listener.onRewardedVideoAdLoaded(this);
        } else {
            IronsourceInitManager.getInstance().initIronsource(activity, appKey);
        }
        // Resumes the SDK with this activity on every load attempt; any Throwable is printed and
        // swallowed.
        try {
            if (activity != null) {
                IronSource.onResume(activity);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



}
