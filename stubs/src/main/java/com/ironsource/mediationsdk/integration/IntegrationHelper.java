// Stand-in for the ironSource SDK's integration check, which only logs what it checked.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        // Only logs a line in this stub, whereas the ironSource helper checks the adapters and
        // SDKs built into the app and logs each result.
        Log.i("IntegrationHelper", "integration checked for " + activity.getClass().getName());
    }
}
