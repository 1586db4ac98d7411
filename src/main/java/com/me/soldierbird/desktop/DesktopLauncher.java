/*
 * Builds a game with the desktop service classes and opens it in an LWJGL window. start is
 * separate so that tests can pass a game built with their own recording services.
 */
package com.me.soldierbird.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.me.soldierbird.SoldierBirdGame;
import com.me.soldierbird.stubs.DesktopAds;
import com.me.soldierbird.stubs.DesktopPurchases;
import com.me.soldierbird.stubs.DesktopScores;
import com.me.soldierbird.stubs.DesktopSocialMedia;

/**
 * Starts the game in a 480x800 portrait window with the desktop stand-ins of stubs/.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        start(new SoldierBirdGame(new DesktopAds(), new DesktopPurchases(), new DesktopScores(), new DesktopSocialMedia()));
    }

    public static LwjglApplication start(SoldierBirdGame game) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Soldier Bird";
        config.width = 480;
        config.height = 800;
        // The LWJGL backend runs the game loop on its own thread, so this returns while the window
        // keeps running.
        return new LwjglApplication(game, config);
    }
}
