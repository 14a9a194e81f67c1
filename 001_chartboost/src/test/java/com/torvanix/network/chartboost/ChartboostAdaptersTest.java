/*
 * Drives the Chartboost rewarded-video and interstitial adapters under Robolectric and checks what
 * reaches their listeners and the static state of the Chartboost class. Each listener is a
 * recording proxy that appends one string per callback to events, so a test can assert the exact
 * order of callbacks. Successful loads and shows are read only after idle has run the main
 * looper's queued tasks. Chartboost's static fields (startCount, dataCollectionRestricted,
 * lifecycleState) outlive a single test, so counts are compared against a value read first.
 */
package com.torvanix.network.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.torvanix.api.TorvaNixSDK;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialListener;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartboostAdaptersTest {
    /**
     * Holds one entry per callback from every recorder in the test. JUnit builds a new instance
     * for each test method, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** A listener of the given type that records each callback's name and its flag or error. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String event = method.getName();
            // The first argument is skipped and the rest are appended by their toString. A call
            // such as onRewardedVideoAdClosed(x, true) becomes "onRewardedVideoAdClosed true". A
            // method with no parameters has null args and records only its name.
            for (int i = 1; args != null && i < args.length; i++) {
                event += " " + args[i];
            }
            events.add(event);
            return null;
        }));
    }

    /**
     * Takes keys and values in alternation: extras("app_id", "a", "location", "L") gives
     * {app_id=a, location=L}. No arguments give an empty map, and an odd count makes keyValues[i +
     * 1] throw ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> extras(String... keyValues) {
        Map<String, Object> extras = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            extras.put(keyValues[i], keyValues[i + 1]);
        }
        return extras;
    }

    /**
     * Runs every task already queued on the main looper. The tests call it after each load and
     * show, before reading events or isAdReady.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Level 1 with no network-9 override leaves data collection restricted, the baseline the
        // first test asserts.
        TorvaNixSDK.setGDPRUploadDataLevel(activity, 1);
        TorvaNixSDK.addNetworkGDPRInfo(activity, 9, null);
    }

    /**
     * Loads with app_id, a fixed app_signature and the given location. It then idles, so the
     * load's outcome is in events before the caller asserts.
     */
    private ChartboostTorvaNixRewardedVideoAdapter loadRewardedVideo(String appId, String location) {
        ChartboostTorvaNixRewardedVideoAdapter adapter = new ChartboostTorvaNixRewardedVideoAdapter();
        adapter.loadRewardVideoAd(activity, extras("app_id", appId, "app_signature", "sig", "location", location),
                new ChartboostTorvaNixRewardedVideoSetting(), recorder(CustomRewardVideoListener.class));
        idle();
        return adapter;
    }

    @Test
    public void rewardedVideoLoadsShowsAndForwardsLifecycle() {
        // startCount is static and keeps growing across tests, so the check is relative: exactly
        // one more start after this load.
        int starts = Chartboost.startCount;
        ChartboostTorvaNixRewardedVideoAdapter adapter = loadRewardedVideo("rv-app", "Level");
        assertEquals(starts + 1, Chartboost.startCount);
        assertTrue(Chartboost.dataCollectionRestricted);
        assertEquals(List.of("onRewardedVideoAdLoaded"), events);
        assertTrue(adapter.isAdReady());

        adapter.show();
        idle();
        adapter.delegate.didClickRewardedVideo("Level");
        // Showing alone yields play start, play end and a close flagged true, in that order. The
        // click is driven afterwards through the adapter's delegate, so it is recorded last, and
        // the ad is no longer ready once shown.
        assertEquals(List.of("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayEnd",
                "onRewardedVideoAdClosed true", "onRewardedVideoAdPlayClicked"), events);
        assertFalse(adapter.isAdReady());

        // Each host lifecycle call reaches Chartboost as the callback of the same name, and clean
        // ends in onDestroy.
        adapter.onResume(activity);
        assertEquals("onResume", Chartboost.lifecycleState);
        adapter.onPause(activity);
        assertEquals("onPause", Chartboost.lifecycleState);
        adapter.clean();
        assertEquals("onDestroy", Chartboost.lifecycleState);
    }

    @Test
    public void rewardedVideoFailuresReport4001() {
        // An empty location fails with platformCode INVALID_LOCATION and becomes the first of four
        // events.
        loadRewardedVideo("rv-app", "");
        CustomRewardVideoListener listener = recorder(CustomRewardVideoListener.class);
        ChartboostTorvaNixRewardedVideoAdapter adapter = new ChartboostTorvaNixRewardedVideoAdapter();
        // A null context, null extras and extras without app_signature each fail with 4001. No
        // idle follows these three loads, yet their failures are already counted.
        adapter.loadRewardVideoAd(null, extras(), null, listener);
        adapter.loadRewardVideoAd(activity, null, null, listener);
        adapter.loadRewardVideoAd(activity, extras("app_id", "a", "location", "L"), null, listener);
        assertEquals(4, events.size());
        assertTrue(events.get(0).startsWith("onRewardedVideoAdFailed code=4001, platformCode=INVALID_LOCATION"));
        for (String event : events) {
            assertTrue(event, event.startsWith("onRewardedVideoAdFailed code=4001"));
        }
    }

    @Test
    public void interstitialLoadsShowsAndChecksContext() {
        ChartboostTorvaNixInterstitialAdapter adapter = new ChartboostTorvaNixInterstitialAdapter();
        adapter.loadInterstitialAd(activity, extras("app_id", "it-app", "app_signature", "sig", "location", "Pause"),
                null, recorder(CustomInterstitialListener.class));
        idle();
        assertTrue(adapter.isAdReady());
        adapter.show();
        idle();
        // The interstitial adapter also keeps a delegate. A click passed through it still reaches
        // the interstitial listener as onInterstitialAdClicked, after the show, video start, video
        // end and close that show produced.
        adapter.delegate.didClickRewardedVideo("Pause");
        assertEquals(List.of("onInterstitialAdLoaded", "onInterstitialAdShow", "onInterstitialAdVideoStart",
                "onInterstitialAdVideoEnd", "onInterstitialAdClose", "onInterstitialAdClicked"), events);

        events.clear();
        CustomInterstitialListener listener = recorder(CustomInterstitialListener.class);
        ChartboostTorvaNixInterstitialAdapter failed = new ChartboostTorvaNixInterstitialAdapter();
        // An application context instead of an Activity fails with 4001. The lifecycle calls that
        // follow add no events, as the final count of two shows.
        failed.loadInterstitialAd(activity.getApplicationContext(),
                extras("app_id", "it-app", "app_signature", "sig", "location", "Pause"), null, listener);
        // The host still forwards lifecycle to an adapter whose load failed.
        failed.onResume();
        failed.onPause();
        failed.clean();
        new ChartboostTorvaNixInterstitialAdapter().loadInterstitialAd(activity, extras("app_id", "it-app"), null, listener);
        assertEquals(2, events.size());
        for (String event : events) {
            assertTrue(event, event.startsWith("onInterstitialAdLoadFail code=4001"));
        }
    }

    @Test
    public void networkVersionIsTheSdkVersion() {
        assertEquals(Chartboost.getSDKVersion(), ChartboostTorvaNixConst.getNetworkVersion());
    }

    @Test
    public void startedCredentialsAreNotStartedAgain() {
        loadRewardedVideo("same-app", "A");
        // Read after a first load with app id same-app, so starting those credentials again would
        // raise it by one even though location B differs.
        int starts = Chartboost.startCount;
        ChartboostTorvaNixRewardedVideoAdapter adapter = new ChartboostTorvaNixRewardedVideoAdapter();
        adapter.loadRewardVideoAd(activity, extras("app_id", "same-app", "app_signature", "sig", "location", "B"),
                null, recorder(CustomRewardVideoListener.class));
        // Caching starts within the load, without waiting for a start to report back.
        Chartboost.setDelegate(null);
        idle();
        assertEquals(starts, Chartboost.startCount);
        assertTrue(adapter.isAdReady());
    }

    @Test
    public void dataCollectionRestrictionFollowsGdprLevelAndOverride() {
        // Level 0 with no override lifts the restriction.
        TorvaNixSDK.setGDPRUploadDataLevel(activity, 0);
        loadRewardedVideo("gdpr-app", "G");
        assertFalse(Chartboost.dataCollectionRestricted);

        // An override of true restricts even at level 0, so the network-specific value wins over
        // the level; the next step checks the reverse, false at level 1.
        TorvaNixSDK.addNetworkGDPRInfo(activity, 9, Collections.singletonMap(ChartboostTorvaNixConst.LOCATION_MAP_KEY_RESTRICTDATACONTROL, true));
        loadRewardedVideo("gdpr-app", "G");
        assertTrue(Chartboost.dataCollectionRestricted);

        TorvaNixSDK.setGDPRUploadDataLevel(activity, 1);
        TorvaNixSDK.addNetworkGDPRInfo(activity, 9, Collections.singletonMap(ChartboostTorvaNixConst.LOCATION_MAP_KEY_RESTRICTDATACONTROL, false));
        loadRewardedVideo("gdpr-app", "G");
        assertFalse(Chartboost.dataCollectionRestricted);
    }

    @Test
    public void rewardOfOneShowingDoesNotCarryToTheNext() {
        // After show the events are loaded (0), play start (1), play end (2) and closed true (3).
        ChartboostTorvaNixRewardedVideoAdapter adapter = loadRewardedVideo("reward-app", "R");
        adapter.show();
        idle();
        // A second showing closed before the video completes.
        adapter.delegate.didDisplayRewardedVideo("R");
        adapter.delegate.didDismissRewardedVideo("R");
        // The second showing adds play start (4) and a close (5) flagged false, because the true
        // flag from the completed video is not kept past its close.
        assertEquals("onRewardedVideoAdClosed true", events.get(3));
        assertEquals("onRewardedVideoAdClosed false", events.get(5));
    }
}
