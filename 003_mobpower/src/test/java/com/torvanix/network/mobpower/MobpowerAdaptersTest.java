/*
 * Exercises the Mobpower native, banner, interstitial and rewarded-video adapters under
 * Robolectric. Static SDK fields and the listeners the SDK classes capture let a test inject
 * clicks, closes and errors after a load. Each listener is a recording proxy: callback names, with
 * their flags or errors, go to events, while native ads handed to a callback are kept in nativeAds
 * for inspection. Every load starts from extras holding app_id, placement_id and api_key and is
 * idled before asserting, and setUp starts each test at GDPR level 0 with no network-18 override.
 */
package com.torvanix.network.mobpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.funheroic.componentad.banner.api.BannerAdView;
import com.funheroic.core.api.Ad;
import com.funheroic.core.api.AdError;
import com.funheroic.core.api.SDK;
import com.funheroic.video.api.VideoAdResult;
import com.torvanix.api.TorvaNixSDK;
import com.torvanix.banner.api.TorvaNixBannerView;
import com.torvanix.banner.unitgroup.api.CustomBannerListener;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialListener;
import com.torvanix.nativead.unitgroup.api.CustomNativeAd;
import com.torvanix.nativead.unitgroup.api.CustomNativeListener;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MobpowerAdaptersTest {
    private final List<String> events = new ArrayList<>();
    private final List<CustomNativeAd> nativeAds = new ArrayList<>();
    private Activity activity;

    /** A listener of the given type that records each callback's name and its flag or error. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String event = method.getName();
            for (int i = 1; args != null && i < args.length; i++) {
                // A native ad argument is collected instead of appended, so onNativeAdLoaded is
                // recorded with no suffix and the ad is read back from nativeAds.
                if (args[i] instanceof CustomNativeAd) {
                    nativeAds.add((CustomNativeAd) args[i]);
                } else {
                    event += " " + args[i];
                }
            }
            events.add(event);
            return null;
        }));
    }

    /**
     * Starts from app_id "app", placement_id "p1" and api_key "key", then adds alternating
     * key/value pairs that may overwrite those defaults. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> extras(String... more) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", "app");
        extras.put("placement_id", "p1");
        extras.put("api_key", "key");
        for (int i = 0; i < more.length; i += 2) {
            extras.put(more[i], more[i + 1]);
        }
        return extras;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorvaNixSDK.setGDPRUploadDataLevel(activity, 0);
        TorvaNixSDK.addNetworkGDPRInfo(activity, 18, null);
    }

    /**
     * Loads with the given server extras and null local extras, then idles so every
     * onNativeAdLoaded has arrived.
     */
    private MobpowerTorvaNixAdapter loadNative(Map<String, Object> serverExtra) {
        MobpowerTorvaNixAdapter adapter = new MobpowerTorvaNixAdapter();
        adapter.loadNativeAd(activity, recorder(CustomNativeListener.class), serverExtra, null);
        idle();
        return adapter;
    }

    @Test
    public void nativeLoadsAdsAndReportsClicksOfPreparedViews() {
        // A request count of 2 gives two loaded callbacks, one per ad, and the app id reaches
        // SDK.appId.
        loadNative(extras(CustomNativeAd.AD_REQUEST_NUM, "2"));
        assertEquals("app", SDK.appId);
        assertEquals(List.of("onNativeAdLoaded", "onNativeAdLoaded"), events);
        MobpowerTorvaNixNativeAd nativeAd = (MobpowerTorvaNixNativeAd) nativeAds.get(1);
        Ad ad = nativeAd.ad;
        // The second ad's title is "p1 ad 2". Each wrapper getter returns the matching Ad field:
        // body as description, iconUrl as icon image, cta as call to action, imageUrl as main
        // image and rating as star rating.
        assertEquals("p1 ad 2", ad.getTitle());
        assertEquals(Arrays.asList(ad.getTitle(), ad.getBody(), ad.getIconUrl(), ad.getCta(), ad.getImageUrl(), ad.getRating()),
                Arrays.asList(nativeAd.getTitle(), nativeAd.getDescriptionText(), nativeAd.getIconImageUrl(),
                        nativeAd.getCallToActionText(), nativeAd.getMainImageUrl(), nativeAd.getStarRating()));

        List<String> clicks = new ArrayList<>();
        nativeAd.setClickListener(() -> clicks.add("clicked"));
        LinearLayout root = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        TextView title = new TextView(activity);
        inner.addView(title);
        root.addView(inner);
        // After prepare, a click on the nested title is reported but the root's own click is not,
        // so exactly one click is recorded.
        nativeAd.prepare(root);
        title.performClick();
        root.performClick();
        assertEquals(List.of("clicked"), clicks);
        // clear stops clicks on the title. Preparing again and then calling destroy also leaves
        // the title silent, so the count stays at one.
        nativeAd.clear(root);
        title.performClick();
        nativeAd.prepare(root);
        nativeAd.destroy();
        title.performClick();
        assertEquals(List.of("clicked"), clicks);
    }

    @Test
    public void nativeFailuresReport4001() {
        // A request count of 0 fails with an empty platformCode and the message " no ad return ".
        // The SDK's own load error then comes through with code 7 and its message.
        MobpowerTorvaNixAdapter adapter = loadNative(extras(CustomNativeAd.AD_REQUEST_NUM, "0"));
        adapter.nativeAds.listener.onLoadError(new AdError(7, "no fill"));
        Map<String, Object> missingKey = extras();
        missingKey.remove("api_key");
        // Without api_key the load fails with the message naming appid, unitid and sdkkey.
        loadNative(missingKey);
        assertEquals(List.of("onNativeAdFailed code=4001, platformCode=, platformMSG= no ad return ",
                "onNativeAdFailed code=4001, platformCode=7, platformMSG=no fill",
                "onNativeAdFailed code=4001, platformCode=, platformMSG=appid ,unitid or sdkkey is empty."), events);
    }

    @Test
    public void bannerLoadsShowsClicksClosesAndCleans() {
        TorvaNixBannerView container = new TorvaNixBannerView(activity);
        activity.setContentView(container);
        MobpowerTorvaNixBannerAdapter adapter = new MobpowerTorvaNixBannerAdapter();
        adapter.loadBannerAd(container, activity, extras(), null, recorder(CustomBannerListener.class));
        // The banner view exists only after idle, so getBannerView is still null here.
        assertNull(adapter.getBannerView());
        idle();
        BannerAdView view = (BannerAdView) adapter.getBannerView();
        // The test attaches the loaded view as a host would. A click, a close and a later load
        // error on its listener then map to clicked, close and a 4001 failure with platformCode 5
        // and an empty message.
        container.addView(view);
        view.performClick();
        view.listener.onAdClose();
        view.listener.onLoadError(5);
        assertEquals(List.of("onBannerAdLoaded", "onBannerAdShow", "onBannerAdClicked", "onBannerAdClose",
                "onBannerAdLoadFail code=4001, platformCode=5, platformMSG="), events);
        // clean drops the adapter's view and takes it out of the container, leaving no children.
        adapter.clean();
        assertNull(adapter.getBannerView());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialLoadsShowsAndCleans() {
        MobpowerTorvaNixInterstitialAdapter adapter = new MobpowerTorvaNixInterstitialAdapter();
        // The adapter is not ready before any load, and ready once the load is idled.
        assertFalse(adapter.isAdReady());
        adapter.loadInterstitialAd(activity, extras(), null, recorder(CustomInterstitialListener.class));
        idle();
        assertTrue(adapter.isAdReady());
        adapter.show();
        idle();
        // After show has given show and close, a click and a load error are injected through the
        // interstitial's captured listener. Error 6 becomes a 4001 failure with an empty message.
        adapter.interstitialAd.listener.onAdClicked();
        adapter.interstitialAd.listener.onLoadError(6);
        assertEquals(List.of("onInterstitialAdLoaded", "onInterstitialAdShow", "onInterstitialAdClose",
                "onInterstitialAdClicked", "onInterstitialAdLoadFail code=4001, platformCode=6, platformMSG="), events);
        // A second completed load is followed by clean, which must leave the adapter not ready.
        adapter.loadInterstitialAd(activity, extras(), null, recorder(CustomInterstitialListener.class));
        idle();
        adapter.clean();
        assertFalse(adapter.isAdReady());
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewardsOnlyFullPlays() {
        MobpowerTorvaNixRewardedVideoAdapter adapter = new MobpowerTorvaNixRewardedVideoAdapter();
        adapter.loadRewardVideoAd(activity, extras(), null, recorder(CustomRewardVideoListener.class));
        idle();
        assertTrue(adapter.isAdReady());
        adapter.show();
        idle();
        // Show gives play start, play end and a close flagged true. An injected close with
        // VideoAdResult(null) is flagged false, so only a full play is rewarded, and onAdError 8
        // becomes a 4001 failure.
        adapter.videoAd.listener.onAdClicked();
        adapter.videoAd.listener.onAdClose(new VideoAdResult(null));
        adapter.videoAd.listener.onAdError(new AdError(8, "no fill"));
        assertEquals(List.of("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayEnd",
                "onRewardedVideoAdClosed true", "onRewardedVideoAdPlayClicked", "onRewardedVideoAdClosed false",
                "onRewardedVideoAdFailed code=4001, platformCode=8, platformMSG=no fill"), events);
        adapter.loadRewardVideoAd(activity, extras(), null, recorder(CustomRewardVideoListener.class));
        idle();
        adapter.clean();
        assertFalse(adapter.isAdReady());
    }

    @Test
    public void networkVersionIsTheSdkVersion() {
        assertEquals(SDK.getSDKVersionName(), MobpowerTorvaNixConst.getNetworkVersion());
    }

    @Test
    public void requestCountDefaultsToOne() {
        // A missing request count and the unparsable "abc" each give one ad, two in all.
        loadNative(extras());
        loadNative(extras(CustomNativeAd.AD_REQUEST_NUM, "abc"));
        assertEquals(2, nativeAds.size());
    }

    @Test
    public void nullAdsAreSkipped() {
        MobpowerTorvaNixAdapter adapter = loadNative(extras());
        Ad ad = new Ad("t", "b", "i", "c", "m", 3.0);
        // A list of null, an ad and null yields only that ad. A list holding only nulls yields the
        // no-ad failure, the same one a request count of 0 gives.
        adapter.nativeAds.listener.onAdLoaded(Arrays.asList(null, ad, null));
        adapter.nativeAds.listener.onAdLoaded(Arrays.asList(null, null));
        assertEquals(2, nativeAds.size());
        assertEquals("t", nativeAds.get(1).getTitle());
        assertEquals(List.of("onNativeAdLoaded", "onNativeAdLoaded",
                "onNativeAdFailed code=4001, platformCode=, platformMSG= no ad return "), events);
    }

    @Test
    public void uploadLevelFollowsGdprLevelAndOverride() {
        // Level 0 maps to upload level 1 and level 1 to 3. A GDPR_CONSTENT override of true gives
        // 1 even at level 1, and false gives 3 at level 0, so the override beats the level.
        loadNative(extras());
        assertEquals(1, SDK.uploadDataLevel);
        TorvaNixSDK.setGDPRUploadDataLevel(activity, 1);
        loadNative(extras());
        assertEquals(3, SDK.uploadDataLevel);
        TorvaNixSDK.addNetworkGDPRInfo(activity, 18, Collections.singletonMap(MobpowerTorvaNixConst.GDPR_CONSTENT, true));
        loadNative(extras());
        assertEquals(1, SDK.uploadDataLevel);
        TorvaNixSDK.setGDPRUploadDataLevel(activity, 0);
        TorvaNixSDK.addNetworkGDPRInfo(activity, 18, Collections.singletonMap(MobpowerTorvaNixConst.GDPR_CONSTENT, false));
        loadNative(extras());
        assertEquals(3, SDK.uploadDataLevel);
    }
}
