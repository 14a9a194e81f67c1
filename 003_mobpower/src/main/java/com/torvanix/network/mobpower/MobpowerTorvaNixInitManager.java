/*
 * Initializes the network SDK, then sets its upload data level from the mediation layer's GDPR
 * state. A gdpr_constent entry in the network's GDPR map overrides the general data-level check
 * when present.
 */
package com.torvanix.network.mobpower;

import android.content.Context;

import com.funheroic.core.api.SDK;
import com.torvanix.api.TorvaNixSDK;

import java.util.Map;

public class MobpowerTorvaNixInitManager {
    public static void init(Context context, String appid, String appkey) {
        try {
            SDK.init(context.getApplicationContext(), appid, appkey);
            Map<String, Object> map = TorvaNixSDK.getNetworkGDPRInfo(context.getApplicationContext(), 18);
            boolean consent = TorvaNixSDK.getGDPRDataLevel(context.getApplicationContext()) == 0;
            if(map != null && map.containsKey(MobpowerTorvaNixConst.GDPR_CONSTENT)) {
                consent = (Boolean) map.get(MobpowerTorvaNixConst.GDPR_CONSTENT);
            }
            // Consent selects level 1 and no consent selects 3; an exception anywhere in the
            // sequence is caught and printed.
            SDK.setUploadDataLevel(context, consent?1:3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
