/*
 * Exercises the ironSource rewarded-video and interstitial adapters under Robolectric, recording
 * every listener callback as a string in events and reading the static fields the IronSource class
 * exposes. loadRewardedVideo does not idle, so a test can separate what an adapter does during the
 * load call from what reaches the listener only after idle runs the main looper. Clicks and extra
 * closes are injected after a show through IronSource.rewardedVideoListener and
 * IronSource.interstitialListener. setUp starts each test at GDPR level 0 with no network-11
 * override, which leaves consent true.
 */
package com.torvanix.network.ironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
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
public class IronsourceAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** A listener of the given type that records each callback's name and its flag or error. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String event = method.getName();
            for (int i = 1; args != null && i < args.length; i++) {
                event += " " + args[i];
            }
            events.add(event);
            return null;
        }));
    }

    /**
     * Both keys are always present, even when a value is empty, which is how the empty-key and
     * no-placement cases are reached. Dropping a key takes a separate map, as the singletonMap
     * loads do.
     */
    private static Map<String, Object> extras(String appKey, String placementName) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_key", appKey);
        extras.put("placement_name", placementName);
        return extras;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorvaNixSDK.setGDPRUploadDataLevel(activity, 0);
        TorvaNixSDK.addNetworkGDPRInfo(activity, 11, null);
    }

    private IronsourceTorvaNixRewardedVideoAdapter loadRewardedVideo(String placementName) {
        IronsourceTorvaNixRewardedVideoAdapter adapter = new IronsourceTorvaNixRewardedVideoAdapter();
        // Set before the load. The first test finds this id in both IronSource.userId and
        // dynamicUserId as soon as the load returns, before any idle.
        adapter.setUserId("user-7");
        adapter.loadRewardVideoAd(activity, extras("key", placementName), new IronsourceTorvaNixRewardedVideoSetting(),
                recorder(CustomRewardVideoListener.class));
        return adapter;
    }

    private IronsourceTorvaNixInterstitialAdapter loadInterstitial(String appKey) {
        IronsourceTorvaNixInterstitialAdapter adapter = new IronsourceTorvaNixInterstitialAdapter();
        // The placement is fixed to Home, and the load is idled so its result is in events when
        // this returns.
        adapter.loadInterstitialAd(activity, extras(appKey, "Home"), null, recorder(CustomInterstitialListener.class));
        idle();
        return adapter;
    }

    @Test
    public void rewardedVideoLoadsShowsAndCleans() {
        loadRewardedVideo("Home");
        assertEquals("user-7", IronSource.userId);
        assertEquals("user-7", IronSource.dynamicUserId);
        assertTrue(IronSource.consent);
        // The first load reports nothing until idle runs. A load of an already available video
        // then reports loaded without one, giving two events.
        idle();
        assertEquals(List.of("onRewardedVideoAdLoaded"), events);
        // A video already available loads at once.
        IronsourceTorvaNixRewardedVideoAdapter adapter = loadRewardedVideo("Home");
        assertEquals(2, events.size());

        // Show gives play start, play end and closed true. The click is injected afterwards
        // through the static listener, so it comes last.
        adapter.show();
        idle();
        IronSource.rewardedVideoListener.onRewardedVideoAdClicked(new Placement("Home"));
        assertEquals(List.of("onRewardedVideoAdLoaded", "onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart",
                "onRewardedVideoAdPlayEnd", "onRewardedVideoAdClosed true", "onRewardedVideoAdPlayClicked"), events);
        // clean resets dynamicUserId to null.
        adapter.clean();
        assertNull(IronSource.dynamicUserId);
    }

    @Test
    public void rewardedVideoFailures() {
        // An empty placement name still loads, but showing fails with ERROR_NO_PLACEMENT, recorded
        // as the second event.
        IronsourceTorvaNixRewardedVideoAdapter adapter = loadRewardedVideo("");
        idle();
        adapter.show();
        idle();
        assertEquals("onRewardedVideoAdPlayFailed code=4001, platformCode=" + IronSource.ERROR_NO_PLACEMENT
                + ", platformMSG= no placement name", events.get(1));

        events.clear();
        CustomRewardVideoListener listener = recorder(CustomRewardVideoListener.class);
        // The same adapter then gets a null context, null extras, and extras without
        // placement_name. Each reports 4001, with no idle in between.
        adapter.loadRewardVideoAd(null, extras("key", "Home"), null, listener);
        adapter.loadRewardVideoAd(activity, null, null, listener);
        adapter.loadRewardVideoAd(activity, Collections.singletonMap("app_key", "key"), null, listener);
        assertEquals(3, events.size());
        for (String event : events) {
            assertTrue(event, event.startsWith("onRewardedVideoAdFailed code=4001"));
        }
    }

    @Test
    public void interstitialLoadsAndShows() {
        IronsourceTorvaNixInterstitialAdapter adapter = loadInterstitial("key");
        assertTrue(adapter.isAdReady());
        adapter.show();
        idle();
        IronSource.interstitialListener.onInterstitialAdClicked();
        assertEquals(List.of("onInterstitialAdLoaded", "onInterstitialAdShow", "onInterstitialAdClose",
                "onInterstitialAdClicked"), events);
    }

    @Test
    public void interstitialFailures() {
        loadInterstitial("");
        CustomInterstitialListener listener = recorder(CustomInterstitialListener.class);
        IronsourceTorvaNixInterstitialAdapter adapter = new IronsourceTorvaNixInterstitialAdapter();
        // The empty app key failed first, with ERROR_NOT_INITIALIZED. An application context and a
        // missing placement_name then each fail with 4001, three events in all.
        adapter.loadInterstitialAd(activity.getApplicationContext(), extras("key", "Home"), null, listener);
        adapter.loadInterstitialAd(activity, Collections.singletonMap("app_key", "key"), null, listener);
        assertEquals("onInterstitialAdLoadFail code=4001, platformCode=" + IronSource.ERROR_NOT_INITIALIZED
                + ", platformMSG=interstitial not initialized", events.get(0));
        assertEquals(3, events.size());
        assertTrue(events.get(1).startsWith("onInterstitialAdLoadFail code=4001"));
        assertTrue(events.get(2).startsWith("onInterstitialAdLoadFail code=4001"));
    }

    @Test
    public void consentFollowsGdprLevelAndOverride() {
        // Consent is applied on every load, even an interstitial load with an empty app key that
        // fails. Level 0 gives true and level 1 false, and an IronsourceTorvaNixConsentKey
        // override beats the level either way.
        loadRewardedVideo("Home");
        assertTrue(IronSource.consent);
        TorvaNixSDK.setGDPRUploadDataLevel(activity, 1);
        loadInterstitial("");
        assertFalse(IronSource.consent);
        TorvaNixSDK.addNetworkGDPRInfo(activity, 11, Collections.singletonMap("IronsourceTorvaNixConsentKey", true));
        loadRewardedVideo("Home");
        assertTrue(IronSource.consent);
        TorvaNixSDK.setGDPRUploadDataLevel(activity, 0);
        TorvaNixSDK.addNetworkGDPRInfo(activity, 11, Collections.singletonMap("IronsourceTorvaNixConsentKey", false));
        loadInterstitial("");
        assertFalse(IronSource.consent);
    }

    @Test
    public void rewardIsReportedOnCloseAndCleared() {
        IronsourceTorvaNixRewardedVideoAdapter adapter = loadRewardedVideo("Home");
        idle();
        adapter.show();
        idle();
        IronSource.rewardedVideoListener.onRewardedVideoAdClosed();
        // The close reported by show carries true, and the close injected afterwards carries
        // false, so the reward flag does not last past a close.
        assertEquals("onRewardedVideoAdClosed true", events.get(events.size() - 3));
        assertEquals("onRewardedVideoAdClosed false", events.get(events.size() - 1));
    }

    @Test
    public void showDoesNothingWhenNothingIsReady() {
        // The video is shown once and the interstitial fails to load, so neither has anything
        // ready; the later show calls and idle add no events.
        IronsourceTorvaNixRewardedVideoAdapter rewardedVideo = loadRewardedVideo("Home");
        idle();
        rewardedVideo.show();
        idle();
        IronsourceTorvaNixInterstitialAdapter interstitial = loadInterstitial("");
        int count = events.size();
        rewardedVideo.show();
        interstitial.show();
        idle();
        assertEquals(count, events.size());
    }
}
