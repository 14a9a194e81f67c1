// Stand-in for the Chartboost SDK: starts, caches rewarded videos per location and plays them,
// reporting to the one delegate on the main looper. The static fields keep what the app told it.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    public static int startCount;
    public static boolean dataCollectionRestricted;
    /** The last lifecycle call forwarded, such as "onPause". */
    public static String lifecycleState;

    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns a fixed string in this stub, unlike the Chartboost SDK, which reports the version of
     * the SDK itself.
     */
    public static String getSDKVersion() {
        return "1.0-standin";
    }

    public static void startWithAppId(Activity activity, String id, String signature) {
        startCount++;
        handler.post(() -> {
            if (delegate != null) {
                delegate.didInitialize();
            }
        });
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * Ignores the flag in this stub, whereas the Chartboost SDK uses it to choose whether to
     * follow the activity lifecycle by itself.
     */
    public static void setActivityCallbacks(boolean enabled) {
    }

    /**
     * Does nothing in this stub, while the Chartboost SDK sets how much it logs by this level.
     */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void restrictDataCollection(Context context, boolean restrict) {
        dataCollectionRestricted = restrict;
    }

    public static void onCreate(Activity activity) {
        lifecycleState = "onCreate";
    }

    public static void onStart(Activity activity) {
        lifecycleState = "onStart";
    }

    public static void onResume(Activity activity) {
        lifecycleState = "onResume";
    }

    public static void onPause(Activity activity) {
        lifecycleState = "onPause";
    }

    public static void onStop(Activity activity) {
        lifecycleState = "onStop";
    }

    public static void onDestroy(Activity activity) {
        lifecycleState = "onDestroy";
    }

    public static void cacheRewardedVideo(String location) {
        handler.post(() -> {
            if (TextUtils.isEmpty(location)) {
                if (delegate != null) {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INVALID_LOCATION);
                }
                return;
            }
            cached.add(location);
            if (delegate != null) {
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    /** Plays a cached video through to its end and uses it up; does nothing for another location. */
    public static void showRewardedVideo(String location) {
        if (!cached.contains(location) || delegate == null || !delegate.shouldDisplayRewardedVideo(location)) {
            return;
        }
        cached.remove(location);
        ChartboostDelegate shown = delegate;
        handler.post(() -> {
            shown.willDisplayVideo(location);
            shown.didDisplayRewardedVideo(location);
            shown.didCompleteRewardedVideo(location, 1);
            shown.didCloseRewardedVideo(location);
            shown.didDismissRewardedVideo(location);
        });
    }
}
