package com.belnerex.marathiwebseries.ad;

/**
 * Interstitial and banner ads, handed on to AdFB: the ad network is not rebuilt here.
 */
public class InterAd extends AdFB {
    private static final InterAd instance = new InterAd();

    public static InterAd getInstance() {
        return instance;
    }
}
