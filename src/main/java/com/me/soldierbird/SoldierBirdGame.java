/*
 * The libGDX entry object. The launcher builds it with the four platform service implementations,
 * and it stores them in static fields so any game code can reach them. The backend then calls
 * create, which shows the LoadingScreen.
 */
package com.me.soldierbird;

import com.badlogic.gdx.Game;
import com.brarino.common.externalinterfaces.AdsInterface;
import com.brarino.common.externalinterfaces.InAppPurchase;
import com.brarino.common.externalinterfaces.ScoresAcheivementsInterface;
import com.brarino.common.externalinterfaces.SocialMediaInterface;
import com.brarino.screens.LoadingScreen;

/**
 * The game: holds the platform interfaces handed in by the launcher and starts on the loading
 * screen.
 */
public class SoldierBirdGame extends Game {

    /**
     * These fields are static and overwritten by every constructor call, so the last game built
     * decides which services every class sees.
     */
    public static AdsInterface adView;
    public static InAppPurchase inAppPurchase;
    public static ScoresAcheivementsInterface scoresAcheivementsInterface;
    public static SocialMediaInterface socialMediaInterface;
    /**
     * The app's store page, opened by the rate and update buttons.
     */
    public static String appUri = "https://apps.example/soldierbird";

    public SoldierBirdGame(AdsInterface adView, InAppPurchase inAppPurchase,
            ScoresAcheivementsInterface scoresAcheivementsInterface, SocialMediaInterface socialMediaInterface) {
        SoldierBirdGame.adView = adView;
        SoldierBirdGame.inAppPurchase = inAppPurchase;
        SoldierBirdGame.scoresAcheivementsInterface = scoresAcheivementsInterface;
        SoldierBirdGame.socialMediaInterface = socialMediaInterface;
    }

    @Override
    public void create() {
        setScreen(new LoadingScreen(this));
    }
}
