// Stand-in for the mediation host's banner adapter base.
package com.torvanix.banner.unitgroup.api;

import android.content.Context;
import android.view.View;

import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.banner.api.TorvaNixBannerView;

import java.util.Map;

public abstract class CustomBannerAdapter {
    public abstract void loadBannerAd(TorvaNixBannerView bannerView, Context context, Map<String, Object> serverExtra, TorvaNixMediationSetting mediationSetting, CustomBannerListener listener);

    public abstract View getBannerView();

    public abstract void clean();
}
