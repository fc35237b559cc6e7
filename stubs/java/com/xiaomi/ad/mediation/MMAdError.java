// Stand-in for the Xiaomi ad SDK, written from this project's calls; no network.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public final String errorMessage;

    public MMAdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError: " + errorMessage;
    }
}
