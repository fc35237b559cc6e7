// Stand-in for the Xiaomi ad SDK, written from this project's calls; no network.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

/**
 * Reports one banner before load returns; the real SDK answers asynchronously after a fetch.
 */
public class MMAdBanner extends MMAdLoader {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> list);
    }

    public MMAdBanner(Context context, String tagId) {
        super(context, tagId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdError error = noAdError();
        if (error != null) {
            listener.onBannerAdLoadError(error);
        } else {
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.bannerContainer)));
        }
    }
}
