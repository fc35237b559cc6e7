// Stand-in for the Xiaomi ad SDK, written from this project's calls; no network.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class MMAdLoader {
    protected final String tagId;

    protected MMAdLoader(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    protected MMAdError noAdError() {
        return tagId == null || tagId.isEmpty() ? new MMAdError("empty tag id: no ad slot") : null;
    }

    // Adds a plain ad view, one solid colour with the word "Ad", to the container.
    public static View addAdView(ViewGroup container, int color) {
        TextView view = new TextView(container.getContext());
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }
}
