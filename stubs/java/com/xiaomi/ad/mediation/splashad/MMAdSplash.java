// Stand-in for the Xiaomi ad SDK, written from this project's calls; no network.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdSplash extends MMAdLoader {
    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();
    }

    public MMAdSplash(Context context, String tagId) {
        super(context, tagId);
    }

    // Shows the splash in the config's container and dismisses it after splashAdTimeOut ms.
    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        MMAdError error = noAdError();
        if (error != null) {
            listener.onError(error);
            return;
        }
        addAdView(config.splashContainer, Color.rgb(0x2E, 0x7D, 0x32));
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdDismissed, config.splashAdTimeOut);
    }
}
