/*
 * Wraps one Ad returned by the native load as a CustomNativeAd for the mediation layer. The
 * constructor copies the Ad's title, body, icon, call-to-action, image and rating into the base
 * class through setAdData. It also creates its own NativeAds object, with itself as listener, to
 * register and unregister the rendered view. Of the SDK callbacks, only onAdClicked is acted on,
 * and it becomes notifyAdClicked.
 */
package com.torvanix.network.mobpower;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.funheroic.core.api.Ad;
import com.funheroic.core.api.AdError;
import com.funheroic.core.api.AdListener;
import com.funheroic.nativeads.api.NativeAds;
import com.torvanix.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class MobpowerTorvaNixNativeAd extends CustomNativeAd implements AdListener {
    Ad ad;
    NativeAds nativeAds;
    String unitId;

    public MobpowerTorvaNixNativeAd(Context context, String unitId, Ad ad) {
        // This instance is never loaded here; it serves registerView, unRegisterView and release.
        // Setting this class as its listener is what routes clicks to notifyAdClicked.
        nativeAds = new NativeAds(context, unitId, 1);
        nativeAds.setListener(this);
        f = 18;
        this.ad = ad;
        this.unitId = unitId;
        setAdData();
    }

    @Override
    public void setAdData() {
        setTitle(ad.getTitle());
        setDescriptionText(ad.getBody());
        setIconImageUrl(ad.getIconUrl());
        setCallToActionText(ad.getCta());
        setMainImageUrl(ad.getImageUrl());
        setStarRating(ad.getRating());
    }

    @Override
    public void prepare(View view) {
        List clickViews = new ArrayList();
        // Every leaf view under the ad view is passed as a click view. A ViewGroup is only
        // descended into, never added itself, and a plain View given as root is added alone.
        addViewsRecursively(clickViews, view);
        nativeAds.registerView(ad,view,clickViews);
    }

    private void addViewsRecursively(List result, View rootView) {
        if (rootView instanceof ViewGroup) {
            for (int index = 0, count = ((ViewGroup) rootView).getChildCount(); index < count; index++) {
                addViewsRecursively(result, ((ViewGroup) rootView).getChildAt(index));
            }
        } else {
            result.add(rootView);
        }
    }

    @Override
    public void clear(View view) {
        if (nativeAds != null) {
            nativeAds.unRegisterView();
        }
    }

    @Override
    public View getAdMediaView(Object... objects) {
        return null;
    }

    @Override
    public void destroy() {
        if (nativeAds != null) {
            nativeAds.release();
        }
    }

    @Override
    public void onLoadError(AdError error) {

    }

    @Override
    public void onAdfilled() {

    }

    @Override
    public void onAdLoaded(List<Ad> ads) {

    }

    @Override
    public void onAdClicked(Ad clickedAd) {
        notifyAdClicked();
    }

    @Override
    public void onAdClickStart(Ad clickedAd) {

    }

    @Override
    public void onAdClickEnd(Ad clickedAd) {

    }

    @Override
    public void installedCallback() {

    }

}
