// Stand-in for the mediation host's banner container view.
package com.torvanix.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

public class TorvaNixBannerView extends FrameLayout {
    public TorvaNixBannerView(Context context) {
        super(context);
    }
}
