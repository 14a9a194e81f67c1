// Stand-in for the mediation host's per-network setting; each network's setting names its type.
package com.torvanix.api;

public abstract class TorvaNixMediationSetting {
    public abstract int getNetworkType();
}
