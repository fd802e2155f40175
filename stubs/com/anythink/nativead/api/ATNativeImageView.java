/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): an image of a native ad. It
 * fetches nothing: any image shows as a plain grey placeholder.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    private static final int PLACEHOLDER_COLOR = 0xFF9E9E9E;

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        setScaleType(ScaleType.FIT_XY);
        setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
    }
}
