/*
 * Loads and plays a rewarded video from the network SDK for the mediation layer. loadRewardVideoAd
 * validates the three server-extra credentials, initializes the SDK with the activity's
 * application context, creates a VideoAd for the placement and starts its load. The anonymous
 * VideoAdListener turns load, error, click, start, complete and close events into
 * CustomRewardVideoListener calls. isAdReady, show and clean all act on the videoAd field, so
 * readiness and playback depend on a load having set it.
 */
package com.torvanix.network.mobpower;

import android.app.Activity;
import android.text.TextUtils;

import com.funheroic.core.api.AdError;
import com.funheroic.video.api.VideoAd;
import com.funheroic.video.api.VideoAdListener;
import com.funheroic.video.api.VideoAdResult;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import java.util.Map;

public class MobpowerTorvaNixRewardedVideoAdapter extends CustomRewardVideoAdapter {

    final String TAG = MobpowerTorvaNixRewardedVideoAdapter.class.getSimpleName();


    @Override
    public void loadRewardVideoAd(Activity activity, Map<String, Object> serverExtra, TorvaNixMediationSetting mediationSetting, CustomRewardVideoListener customRewardVideoListener) {
        this.activity = activity;
        // Kept in a field because every callback below reads it after this method has returned.
        this.listener = customRewardVideoListener;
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
        // Stops before init, and before any VideoAd exists, when any credential is empty,
        // including when reading the extras threw.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placement_id) || TextUtils.isEmpty(sdkkey)) {
            if (this.listener != null) {
                com.torvanix.api.AdError adError = ErrorCode.getErrorCode("4001", "", " appid ,unitid or sdkkey is empty.");
                this.listener.onRewardedVideoAdFailed(this, adError);
            }
            return;
        }
        MobpowerTorvaNixInitManager.init(activity.getApplicationContext(), appid, sdkkey);
        videoAd = new VideoAd(this.activity, placement_id);
        videoAd.setListener(new VideoAdListener() {


            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded(MobpowerTorvaNixRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdError(AdError error) {
                if (listener != null) {
                    // The SDK's code becomes the platform code string, and its message is carried
                    // over unchanged.
                    listener.onRewardedVideoAdFailed(MobpowerTorvaNixRewardedVideoAdapter.this, ErrorCode.getErrorCode("4001", "" + error.getCode(), error.getMessage()));
                }
            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayClicked(MobpowerTorvaNixRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdVideoStart() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayStart(MobpowerTorvaNixRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdVideoComplete() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(MobpowerTorvaNixRewardedVideoAdapter.this);
                }
            }

            @Override
            public void onAdClose(VideoAdResult result) {
                if (listener != null) {
                    // The second argument is true only when the close result's playStatus equals
                    // PLAYED; every other status passes false.
                    listener.onRewardedVideoAdClosed(MobpowerTorvaNixRewardedVideoAdapter.this, result.playStatus == VideoAdResult.PLAYSTATUS.PLAYED);
                }
            }

            // The boolean here is ignored, so the only played flag the mediation listener receives
            // is the one computed in onAdClose.
            @Override
            public void onADS2SCallback(boolean bool) {

            }

            @Override
            public void installedCallback() {

            }
        });
        videoAd.loadAd();
    }

    @Override
    public boolean isAdReady() {
        if (videoAd != null) {
            // Returns false until a load has created videoAd, and again after clean; otherwise the
            // SDK's isVideoAdReady decides.
            return videoAd.isVideoAdReady();
        }
        return false;
    }

    VideoAd videoAd;

    @Override
    public void show() {
        if (videoAd != null) {
            // Does nothing when no VideoAd exists, for example after clean.
            videoAd.playVideoAd();
        }
    }

    @Override
    public void clean() {
        // Only drops the reference, after which isAdReady returns false and show does nothing.
        videoAd = null;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    CustomRewardVideoListener listener;
    Activity activity;
}
