// Stand-in for the Mobpower SDK's entry: init and the data upload level, kept in static fields.
package com.funheroic.core.api;

import android.content.Context;

public class SDK {
    /** Null until the SDK is initialized; ads load only after that. */
    public static String appId;
    public static int uploadDataLevel;

    public static String getSDKVersionName() {
        return "1.0-standin";
    }

    public static void init(Context context, String id, String appKey) {
        appId = id;
    }

    public static void setUploadDataLevel(Context context, int level) {
        uploadDataLevel = level;
    }
}
