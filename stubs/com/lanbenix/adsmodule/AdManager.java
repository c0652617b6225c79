package com.lanbenix.adsmodule;

import android.app.Activity;

/**
 * Stand-in for the ads module's AdManager (com.lanbenix.adsmodule), which is not served here.
 * No ad is shown: an interstitial call runs its callback at once.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    /** Minimum time between two interstitials, as the remote config gives it; kept, no ad uses it. */
    private long timeShowAds;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Shows nothing and runs onDone at once, on the calling thread. */
    public void showInterstitialAd(Activity activity, Runnable onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }

    public void setTimeShowAds(long timeShowAds) {
        this.timeShowAds = timeShowAds;
    }
}
