/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): the content of a self-rendered
 * native ad. It has no media or icon view of its own and no image addresses, so the app's
 * renderer draws placeholders.
 */
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.view.ViewGroup;

public class CustomNativeAd {
    private final String mPlacementId;

    public CustomNativeAd(String placementId) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(ViewGroup parent, int width) {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescriptionText() {
        return "Placement " + mPlacementId;
    }

    public String getCallToActionText() {
        return "Install";
    }

    public String getAdFrom() {
        return "";
    }
}
