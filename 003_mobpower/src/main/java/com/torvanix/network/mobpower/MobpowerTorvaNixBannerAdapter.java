/*
 * Loads a banner ad from the network SDK and passes its lifecycle events to the mediation layer's
 * CustomBannerListener. loadBannerAd checks the three server-extra credentials, initializes the
 * SDK, creates a BannerAdView for the placement and starts its load. The anonymous
 * BannerAdListener forwards load, show, click and close events, each behind a null check on the
 * stored listener. The view is published to getBannerView only once onAdLoaded fires, and clean
 * destroys it and clears the field.
 */
package com.torvanix.network.mobpower;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.funheroic.componentad.banner.api.BannerAdListener;
import com.funheroic.componentad.banner.api.BannerAdView;
import com.torvanix.api.AdError;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.banner.api.TorvaNixBannerView;
import com.torvanix.banner.unitgroup.api.CustomBannerAdapter;
import com.torvanix.banner.unitgroup.api.CustomBannerListener;

import java.util.Map;

public class MobpowerTorvaNixBannerAdapter extends CustomBannerAdapter {

    final String TAG = MobpowerTorvaNixBannerAdapter.class.getSimpleName();
    Context mContext;
    CustomBannerListener customBannerListener;

    @Override
    public void loadBannerAd(final TorvaNixBannerView torvaNixBannerView, Context context, Map<String, Object> serverExtra, TorvaNixMediationSetting mediationSetting, CustomBannerListener customBannerListener) {
        this.mContext = context;
        // Stored in a field because the anonymous listener reads it later, after this method has
        // returned.
        this.customBannerListener = customBannerListener;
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
        // A missing key or a read failure leaves a value empty, so the failure is reported here
        // and no view is created.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placement_id) || TextUtils.isEmpty(sdkkey)) {
            if (this.customBannerListener != null) {
                AdError adError = ErrorCode.getErrorCode("4001", "", " appid ,unitid or sdkkey is empty.");
                this.customBannerListener.onBannerAdLoadFail(this, adError);
            }
            return;
        }
        MobpowerTorvaNixInitManager.init(context.getApplicationContext(), appid, sdkkey);
        // The view is built with the context passed in, while init above receives the application
        // context.
        final BannerAdView bannerAdView = new BannerAdView(mContext, placement_id);
        bannerAdView.setAdListener(new BannerAdListener() {


            @Override
            public void onLoadError(int code) {
                if (MobpowerTorvaNixBannerAdapter.this.customBannerListener != null) {
                    // This callback supplies only a numeric code; it becomes the platform code and
                    // the message is left empty.
                    MobpowerTorvaNixBannerAdapter.this.customBannerListener.onBannerAdLoadFail(MobpowerTorvaNixBannerAdapter.this, ErrorCode.getErrorCode("4001", "" + code, ""));
                }
            }

            @Override
            public void onAdLoaded() {
                // Assigning bannerView here rather than at creation keeps getBannerView returning
                // null until a load has succeeded.
                bannerView = bannerAdView;
                if (MobpowerTorvaNixBannerAdapter.this.customBannerListener != null) {
                    MobpowerTorvaNixBannerAdapter.this.customBannerListener.onBannerAdLoaded(MobpowerTorvaNixBannerAdapter.this);
                }
            }

            @Override
            public void onAdShowed() {
                if (MobpowerTorvaNixBannerAdapter.this.customBannerListener != null) {
                    MobpowerTorvaNixBannerAdapter.this.customBannerListener.onBannerAdShow(MobpowerTorvaNixBannerAdapter.this);
                }
            }

            @Override
            public void onAdClicked() {
                if (MobpowerTorvaNixBannerAdapter.this.customBannerListener != null) {
                    MobpowerTorvaNixBannerAdapter.this.customBannerListener.onBannerAdClicked(MobpowerTorvaNixBannerAdapter.this);
                }
            }

            @Override
            public void onAdClose() {
                if (MobpowerTorvaNixBannerAdapter.this.customBannerListener != null) {
                    MobpowerTorvaNixBannerAdapter.this.customBannerListener.onBannerAdClose(MobpowerTorvaNixBannerAdapter.this);
                }
            }

            @Override
            public void installedCallback() {

            }
        });
        bannerAdView.load();
    }

    @Override
    public View getBannerView() {
        // Returns null before a successful load and after clean.
        return bannerView;
    }

    BannerAdView bannerView;

    @Override
    public void clean() {
        // The null check makes clean do nothing when no banner loaded or when it was already
        // cleaned.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
