/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): what its ad formats share. A load
 * answers later on the main looper, and a shown ad is a plain placeholder with the word "Ad".
 */
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // How long the ad network takes to answer a load.
    private static long sLoadMillis = 0;

    private StandIn() {
    }

    // Loaded for a non-empty placement id; an empty one has no ad to fill.
    public static void load(String placementId, Runnable loaded, Consumer<AdError> failed) {
        MAIN.postDelayed(() -> {
            if (placementId == null || placementId.isEmpty()) {
                failed.accept(new AdError("4001", "no fill: the placement id is empty"));
            } else {
                loaded.run();
            }
        }, sLoadMillis);
    }

    public static void later(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    // A solid colour with the word "Ad"; a click on it runs onClick.
    public static TextView adView(Context context, int color, Runnable onClick) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(v -> onClick.run());
        return ad;
    }

    public static Button control(Context context, String word, Runnable onClick) {
        Button button = new Button(context);
        button.setText(word);
        button.setOnClickListener(v -> onClick.run());
        return button;
    }

    // The ad over the whole of its parent, with a control in its top right corner.
    public static FrameLayout panel(Context context, int color, Runnable onClick, String word, Runnable onControl) {
        FrameLayout panel = new FrameLayout(context);
        panel.addView(adView(context, color, onClick), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panel.addView(control(context, word, onControl), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return panel;
    }

    // Covers the activity with the ad; its Close control removes the cover, then runs onClose.
    public static void cover(Activity activity, int color, Runnable onClick, Runnable onClose) {
        View[] cover = new View[1];
        cover[0] = panel(activity, color, onClick, "Close", () -> {
            ((ViewGroup) cover[0].getParent()).removeView(cover[0]);
            onClose.run();
        });
        activity.addContentView(cover[0], new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
