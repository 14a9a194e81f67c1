// Stand-in for the mediation host's native ad: the fields the host renders, the view hooks and the
// click report to the host.
package com.torvanix.nativead.unitgroup.api;

import android.view.View;

public abstract class CustomNativeAd {
    /** Server extra key of the number of ads to request. */
    public static final String AD_REQUEST_NUM = "ad_request_num";

    /** The network type of the ad. */
    protected int f;

    private String title;
    private String descriptionText;
    private String iconImageUrl;
    private String callToActionText;
    private String mainImageUrl;
    private Double starRating;
    private Runnable clickListener;

    public abstract void setAdData();

    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract View getAdMediaView(Object... objects);

    public abstract void destroy();

    /** Where the host hears of clicks. */
    public void setClickListener(Runnable clickListener) {
        this.clickListener = clickListener;
    }

    public void notifyAdClicked() {
        if (clickListener != null) {
            clickListener.run();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public Double getStarRating() {
        return starRating;
    }
}
