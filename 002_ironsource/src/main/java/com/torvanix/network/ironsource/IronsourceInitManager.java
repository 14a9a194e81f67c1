/*
 * Starts the IronSource SDK for both adapters through one shared object. Each call passes an
 * activity, an app key and the ad unit to start, and the most recent key is stored.
 */
package com.torvanix.network.ironsource;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;

public class IronsourceInitManager {

    private static IronsourceInitManager instance;
    private String appKey;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IronsourceInitManager() {
    }

    /**
     * Creates the single instance lazily on the first call; every later call returns that same
     * object.
     */
    public static IronsourceInitManager getInstance() {
        if (instance == null) {
            instance = new IronsourceInitManager();
        }
        return instance;
    }

    public void initIronsource(Activity activity, String appkey) {
        // Overwrites any key stored by an earlier call, whichever unit that call started.
        this.appKey = appkey;

        IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    public void initInterstitialIronsource(Activity activity, String appkey) {
        this.appKey = appkey;
        IronSource.init(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
    }



    private void runDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }
}
