// Stand-in for the Xiaomi ad SDK, written from this project's calls; no network.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdLoader;

/**
 * Show adds a plain colored view where the real SDK renders the fetched banner.
 */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    private final ViewGroup container;
    private View adView;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        destroy();
        adView = MMAdLoader.addAdView(container, Color.rgb(0x15, 0x65, 0xC0));
        adView.setOnClickListener(v -> listener.onAdClicked());
        listener.onAdShow();
    }

    public void destroy() {
        if (adView != null) {
            container.removeView(adView);
            adView = null;
        }
    }
}
