// Stand-in for the mediation host's native adapter base.
package com.torvanix.nativead.unitgroup.api;

import android.content.Context;

import java.util.Map;

public abstract class CustomNativeAdapter {
    public abstract void loadNativeAd(Context context, CustomNativeListener listener, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void clean();
}
