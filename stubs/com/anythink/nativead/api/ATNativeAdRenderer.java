/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): the app's own drawing of a native ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
