/*
 * Runs a single adapter inside a Robolectric test that main starts through JUnitCore, with run
 * reading back the arguments main stored. run picks its flow by the adapter interface the instance
 * implements and loads it with a printing listener. It then idles the main looper, shows only if
 * some callback whose name ends in Loaded fired, and always calls clean. Native ads are collected
 * as they are printed, so run can lay out, prepare and click each one afterwards.
 */
package com.torvanix.example;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanix.api.AdError;
import com.torvanix.banner.api.TorvaNixBannerView;
import com.torvanix.banner.unitgroup.api.CustomBannerAdapter;
import com.torvanix.banner.unitgroup.api.CustomBannerListener;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvanix.interstitial.unitgroup.api.CustomInterstitialListener;
import com.torvanix.nativead.unitgroup.api.CustomNativeAd;
import com.torvanix.nativead.unitgroup.api.CustomNativeAdapter;
import com.torvanix.nativead.unitgroup.api.CustomNativeListener;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the mediation host for one adapter: creates it by class name, loads it with the server
 * extras given as key=value arguments, prints every callback, shows what loaded and cleans up.
 * Usage: ExampleHost adapterClassName key=value...
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExampleHost {
    private static final String ARGS = "example.args";

    public static void main(String[] args) {
        // With no arguments there is no adapter class, so it exits with status 2. Status 0 means
        // the run passed and 1 that it failed.
        if (args.length == 0) {
            System.out.println("usage: ExampleHost adapterClassName key=value...");
            System.exit(2);
        }
        // Robolectric loads this class anew in its own class loader, so the arguments travel as a
        // system property.
        System.setProperty(ARGS, String.join("\n", args));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Every failure is printed with its stack trace, including an exception from the adapter
        // or from run's parsing.
        List<Failure> failures = JUnitCore.runClasses(ExampleHost.class).getFailures();
        for (Failure failure : failures) {
            System.out.println("host error: " + failure.getTrace());
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    /**
     * The printer sets this when any callback ending in Loaded arrives, and run checks it after
     * the load's idle to decide whether to show.
     */
    private boolean loaded;

    /** A listener of the given type that prints each callback, with its flag or error fields. */
    private <T> T printer(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder line = new StringBuilder(method.getName());
            // Arguments after the first are formatted. An AdError is expanded into its code,
            // network code and network message, and a native ad is printed field by field.
            for (int i = 1; i < args.length; i++) {
                if (args[i] instanceof AdError) {
                    AdError error = (AdError) args[i];
                    line.append(" code=").append(error.getCode()).append(" networkCode=").append(error.getPlatformCode())
                            .append(" networkMessage=").append(error.getPlatformMSG());
                } else if (args[i] instanceof CustomNativeAd) {
                    printNativeAd(line, (CustomNativeAd) args[i]);
                } else {
                    line.append(' ').append(args[i]);
                }
            }
            if (method.getName().endsWith("Loaded")) {
                loaded = true;
            }
            System.out.println(line);
            return null;
        }));
    }

    /**
     * Every native ad handed to a callback, in arrival order, for run to render after loading.
     */
    private final List<CustomNativeAd> nativeAds = new ArrayList<>();

    private void printNativeAd(StringBuilder line, CustomNativeAd ad) {
        nativeAds.add(ad);
        line.append(" title=").append(ad.getTitle()).append(" description=").append(ad.getDescriptionText())
                .append(" icon=").append(ad.getIconImageUrl()).append(" cta=").append(ad.getCallToActionText())
                .append(" image=").append(ad.getMainImageUrl()).append(" rating=").append(ad.getStarRating());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty(ARGS).split("\n");
        Map<String, Object> serverExtra = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            // Each argument after the class name must contain '=', and only the first one splits:
            // "k=a=b" gives key k and value a=b. An argument with no '=' makes substring(0, -1)
            // throw.
            int eq = args[i].indexOf('=');
            serverExtra.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter class must have a no-argument constructor.
        Object adapter = Class.forName(args[0]).getDeclaredConstructor().newInstance();
        System.out.println("host: loading " + args[0] + " with " + serverExtra);

        // The adapter kind decides the flow. An instance that is none of the first three kinds is
        // cast as a native adapter, so any other type fails with ClassCastException and the run
        // reports a failure.
        if (adapter instanceof CustomRewardVideoAdapter) {
            CustomRewardVideoAdapter rewardVideo = (CustomRewardVideoAdapter) adapter;
            rewardVideo.setUserId("example-user");
            rewardVideo.loadRewardVideoAd(activity, serverExtra, null, printer(CustomRewardVideoListener.class));
            idle();
            if (loaded) {
                System.out.println("host: isAdReady=" + rewardVideo.isAdReady() + ", showing");
                // show is bracketed by onResume and onPause, while clean runs whether or not the
                // load succeeded.
                rewardVideo.onResume(activity);
                rewardVideo.show();
                idle();
                rewardVideo.onPause(activity);
            }
            rewardVideo.clean();
        } else if (adapter instanceof CustomInterstitialAdapter) {
            CustomInterstitialAdapter interstitial = (CustomInterstitialAdapter) adapter;
            interstitial.loadInterstitialAd(activity, serverExtra, null, printer(CustomInterstitialListener.class));
            idle();
            if (loaded) {
                System.out.println("host: isAdReady=" + interstitial.isAdReady() + ", showing");
                interstitial.onResume();
                interstitial.show();
                idle();
                interstitial.onPause();
            }
            interstitial.clean();
        } else if (adapter instanceof CustomBannerAdapter) {
            CustomBannerAdapter banner = (CustomBannerAdapter) adapter;
            // The banner container becomes the content view before loading, and the adapter's view
            // is added to it only after a successful load.
            TorvaNixBannerView bannerView = new TorvaNixBannerView(activity);
            activity.setContentView(bannerView);
            banner.loadBannerAd(bannerView, activity, serverExtra, null, printer(CustomBannerListener.class));
            idle();
            if (loaded) {
                System.out.println("host: showing the banner view");
                bannerView.addView(banner.getBannerView());
                idle();
            }
            banner.clean();
        } else {
            CustomNativeAdapter nativeAdapter = (CustomNativeAdapter) adapter;
            nativeAdapter.loadNativeAd(activity, printer(CustomNativeListener.class), serverExtra, new HashMap<>());
            idle();
            // Native ads are not gated on loaded: a failed load leaves nativeAds empty, and the
            // loop does nothing.
            for (CustomNativeAd ad : nativeAds) {
                LinearLayout view = new LinearLayout(activity);
                // The three text views hold title, description and call to action in that order,
                // so child 2 is the call to action clicked below.
                for (String text : new String[]{ad.getTitle(), ad.getDescriptionText(), ad.getCallToActionText()}) {
                    TextView textView = new TextView(activity);
                    textView.setText(text);
                    view.addView(textView);
                }
                activity.setContentView(view);
                ad.setClickListener(() -> System.out.println("host: native ad clicked: " + ad.getTitle()));
                ad.prepare(view);
                System.out.println("host: prepared " + view.getChildCount() + " views for " + ad.getTitle() + ", clicking its call to action");
                view.getChildAt(2).performClick();
                ad.clear(view);
                ad.destroy();
            }
            nativeAdapter.clean();
        }
        System.out.println("host: cleaned");
    }
}
