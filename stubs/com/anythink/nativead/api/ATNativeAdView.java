/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): the frame a native ad is drawn in.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
