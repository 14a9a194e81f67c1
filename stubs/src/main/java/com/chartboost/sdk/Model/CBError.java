// Stand-in for the Chartboost SDK's error kinds.
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * Has no values in this stub, unlike the Chartboost SDK's, which names the ways a click can
     * fail.
     */
    public enum CBClickError {
    }

    public enum CBImpressionError {
        INVALID_LOCATION
    }
}
