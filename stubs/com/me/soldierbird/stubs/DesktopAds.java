package com.me.soldierbird.stubs;

import com.brarino.common.externalinterfaces.AdsInterface;

/**
 * Stand-in for the phone's ad network: no ads exist on the desktop, so each call prints a line.
 */
public class DesktopAds implements AdsInterface {

    private boolean interstitialLoaded;

    @Override
    public void displayBannerAd() {
        System.out.println("[ads] banner shown");
    }

    @Override
    public void hideBannerAd() {
        System.out.println("[ads] banner hidden");
    }

    @Override
    public boolean isInterstitialLoaded() {
        return interstitialLoaded;
    }

    @Override
    public void loadInterstitialAd() {
        interstitialLoaded = true;
        System.out.println("[ads] interstitial loaded");
    }

    @Override
    public void displayInterstitialAd() {
        interstitialLoaded = false;
        System.out.println("[ads] interstitial shown");
    }
}
