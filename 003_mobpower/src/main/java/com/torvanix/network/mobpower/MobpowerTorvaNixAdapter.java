/*
 * Loads native ads from the network SDK for the mediation layer. loadNativeAd reads the app id,
 * placement id and api key from the server extras. If any of them is empty it fails with code
 * 4001. Otherwise it reads the request count, initializes the SDK through
 * MobpowerTorvaNixInitManager and hands off to loadAd. loadAd builds a NativeAds request whose
 * listener wraps each non-null Ad in a MobpowerTorvaNixNativeAd and reports it to the mediation
 * listener. When nothing usable comes back, it reports a 4001 failure instead.
 */
package com.torvanix.network.mobpower;

import android.content.Context;
import android.text.TextUtils;

import com.funheroic.core.api.Ad;
import com.funheroic.core.api.AdError;
import com.funheroic.nativeads.api.NativeAds;
import com.torvanix.api.ErrorCode;
import com.torvanix.nativead.unitgroup.api.CustomNativeAd;
import com.torvanix.nativead.unitgroup.api.CustomNativeAdapter;
import com.torvanix.nativead.unitgroup.api.CustomNativeListener;

import java.util.List;
import java.util.Map;

public class MobpowerTorvaNixAdapter extends CustomNativeAdapter {
    final String TAG = MobpowerTorvaNixAdapter.class.getSimpleName();
    Context context;

    @Override
    public void loadNativeAd(final Context context, final CustomNativeListener nativeListener, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        this.context = context;
        // All three start empty so that a missing key, or an exception while reading, leaves the
        // value empty and trips the check below instead of passing a null on.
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
        // TextUtils.isEmpty treats null and "" alike, and the method returns here before any SDK
        // call, so init never runs with a blank credential.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placement_id) || TextUtils.isEmpty(sdkkey)) {
            if (nativeListener != null) {
                nativeListener.onNativeAdFailed(this, ErrorCode.getErrorCode("4001", "", "appid ,unitid or sdkkey is empty."));
            }
            return;
        }
        // Defaults to one ad. If AD_REQUEST_NUM is absent, its null value throws on toString, the
        // exception is caught, and 1 stays. A stored value of "3" asks the SDK for three ads.
        int requestNum = 1;
        try {
            if (serverExtra != null) {
                Object object = serverExtra.get(CustomNativeAd.AD_REQUEST_NUM);
                requestNum = Integer.parseInt(object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The SDK is initialized before loadAd creates the NativeAds object that depends on it.
        MobpowerTorvaNixInitManager.init(context, appid, sdkkey);
        loadAd(context, requestNum, placement_id, nativeListener);
    }

    private void loadAd(final Context context, int requestNum, final String unitId, final CustomNativeListener nativeListener) {
        // Kept in a field so the request object stays referenced while its load is under way.
        nativeAds = new NativeAds(context, unitId, requestNum);
        nativeAds.setListener(new com.funheroic.core.api.AdListener() {

            @Override
            public void onLoadError(AdError error) {
                if (nativeListener != null) {
                    // The SDK's numeric code is turned into a string and passed as the platform
                    // code beside the fixed 4001 code, with the SDK message unchanged.
                    com.torvanix.api.AdError adError = ErrorCode.getErrorCode("4001", error.getCode() + "", error.getMessage());
                    nativeListener.onNativeAdFailed(MobpowerTorvaNixAdapter.this, adError);
                }
            }

            @Override
            public void onAdfilled() {

            }

            @Override
            public void onAdLoaded(List<Ad> adList) {
                if (adList != null && adList.size() > 0) {
                    // Tracks whether any element was non-null, so a list such as [null, null] is
                    // reported as a failure rather than producing no callback at all.
                    boolean hasAd = false;
                    for (Ad ad : adList) {
                        if (ad != null) {
                            hasAd = true;
                            // Each non-null Ad is reported on its own, so a list of three ads
                            // calls onNativeAdLoaded three times.
                            MobpowerTorvaNixNativeAd mobpowerNativeAd = new MobpowerTorvaNixNativeAd(context, unitId, ad);
                            nativeListener.onNativeAdLoaded(MobpowerTorvaNixAdapter.this, mobpowerNativeAd);
                        }
                    }
                    if (!hasAd) {
                        if (nativeListener != null) {
                            com.torvanix.api.AdError adError = ErrorCode.getErrorCode("4001", "", " no ad return ");
                            nativeListener.onNativeAdFailed(MobpowerTorvaNixAdapter.this, adError);
                        }
                    }
                } else {
                    if (nativeListener != null) {
                        com.torvanix.api.AdError adError = ErrorCode.getErrorCode("4001", "", " no ad return ");
                        nativeListener.onNativeAdFailed(MobpowerTorvaNixAdapter.this, adError);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdClickStart(Ad ad) {

            }

            @Override
            public void onAdClickEnd(Ad ad) {

            }

            @Override
            public void installedCallback() {

            }
        });
        nativeAds.loadAd();
    }

    @Override
    public void clean() {

    }

    NativeAds nativeAds;
}
