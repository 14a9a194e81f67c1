// Stand-in for the ironSource SDK: init per ad unit, one rewarded video and one interstitial at a
// time, callbacks on the main looper. The static fields keep what the app told it, and the
// listeners it was handed, through which a user's click reaches the app.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL
    }

    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_NO_PLACEMENT = 2;

    public static RewardedVideoListener rewardedVideoListener;
    public static InterstitialListener interstitialListener;
    public static Boolean consent;
    public static String userId;
    public static String dynamicUserId;

    private static boolean interstitialInitialized;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** An init with an empty app key fails, leaving that ad unit uninitialized. */
    public static void init(Activity activity, String appKey, AD_UNIT adUnit) {
        boolean initialized = !TextUtils.isEmpty(appKey);
        if (adUnit == AD_UNIT.INTERSTITIAL) {
            interstitialInitialized = initialized;
        } else if (initialized) {
            handler.post(() -> {
                if (!rewardedVideoAvailable) {
                    rewardedVideoAvailable = true;
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                }
            });
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setConsent(boolean value) {
        consent = value;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setDynamicUserId(String id) {
        dynamicUserId = id;
    }

    /** The dynamic user id is the one server parameter the rewarded video carries here. */
    public static void clearRewardedVideoServerParameters() {
        dynamicUserId = null;
    }

    /**
     * Empty in this stub, like onPause below, while the ironSource SDK needs both called from each
     * activity's own onResume and onPause to follow the app's state.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /** Plays the available video through and uses it up; an empty placement name fails the show. */
    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener listener = rewardedVideoListener;
        if (TextUtils.isEmpty(placementName)) {
            handler.post(() -> listener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NO_PLACEMENT, "no placement name")));
            return;
        }
        if (!rewardedVideoAvailable) {
            return;
        }
        rewardedVideoAvailable = false;
        handler.post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(new Placement(placementName));
            listener.onRewardedVideoAdClosed();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        InterstitialListener listener = interstitialListener;
        handler.post(() -> {
            if (!interstitialInitialized) {
                listener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NOT_INITIALIZED, "interstitial not initialized"));
                return;
            }
            interstitialReady = true;
            listener.onInterstitialAdReady();
        });
    }

    public static void showInterstitial(String placementName) {
        if (!interstitialReady) {
            return;
        }
        interstitialReady = false;
        InterstitialListener listener = interstitialListener;
        handler.post(() -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }
}
