/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): which ad an event is about.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String mPlacementId;

    public ATAdInfo(String placementId) {
        mPlacementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + mPlacementId + ", network=stand-in}";
    }
}
