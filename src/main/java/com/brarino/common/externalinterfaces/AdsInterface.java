/*
 * Platform hooks for showing ads. A banner can be shown and hidden, while a full-size interstitial
 * is loaded first, checked with isInterstitialLoaded, and then displayed.
 */
package com.brarino.common.externalinterfaces;

public interface AdsInterface {

    /**
     * Method is used to display a Banner advertisement in the game.
     */
    public void displayBannerAd();

    /**
     * Method is used to hide a previously loaded Banner advertisement.
     */
    public void hideBannerAd();

    /**
     * Method is used to determine if an Interstitial Advertisement has been loaded. Helper Method.
     */
    public boolean isInterstitialLoaded();

    /**
     * Method is used to load an Interstitial Advertisement. Loading does not mean is shown. This is the full size ad.
     */
    public void loadInterstitialAd();

    /**
     * Method is used to show an Interstitial Advertisement to the viewer.
     */
    public void displayInterstitialAd();

}
