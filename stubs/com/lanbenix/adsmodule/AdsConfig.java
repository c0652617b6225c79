package com.lanbenix.adsmodule;

/**
 * Stand-in for the ads module's AdsConfig (com.lanbenix.adsmodule), which is not served here.
 * It only holds the flags the app reads and sets; no ad is shown.
 */
public final class AdsConfig {
    /** The premium flag: true once the user has bought the pro version. */
    public static boolean isPremium = false;
    /** Whether ads are enabled at all. */
    public static boolean isEnabled = true;

    private AdsConfig() {
    }
}
