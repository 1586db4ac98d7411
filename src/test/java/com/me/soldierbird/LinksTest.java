/*
 * Checks that the game-over rate, update and social buttons open their pages by comparing the
 * whole ordered list of opened links at the end. Storing a currentversion of 1.6 makes the world
 * report an outdated version, so the update button shows and opens the same app page as rating.
 * Storing 1.7 makes the version current.
 */
package com.me.soldierbird;

import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.helpers.AssetLoader;
import com.brarino.ui.GameOverUi;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class LinksTest extends GameTest {

    @Test
    public void rateUpdateAndSocialButtonsOpenTheirPages() throws Exception {
        newScreen();
        gl(() -> {
            AssetLoader.prefs.putString("currentversion", "1.6");
            world.setGameState(GameState.GAMEOVER);
        });
        assertFalse(world.isMostCurrentVersion());
        frames(1, 0f);
        GameOverUi gameOverUi = ui(GameState.GAMEOVER);
        Object social = field(gameOverUi, "socialContainer");
        tap(field(gameOverUi, "rateButton"));
        tap(field(gameOverUi, "updateButton"));
        tap(field(social, "fbButton"));
        tap(field(social, "twitterButton"));
        tap(field(social, "instagramButton"));
        gl(() -> {
            AssetLoader.prefs.putString("currentversion", "1.7");
            world.setGameState(GameState.GAMEOVER);
        });
        // Hidden on the current version, the update button opens nothing.
        tap(field(gameOverUi, "updateButton"));
        // The list is in tap order and holds exactly two appUri entries, one from rate and one
        // from the first update tap.
        assertEquals(Arrays.asList(SoldierBirdGame.appUri, SoldierBirdGame.appUri, "https://www.facebook.com/examplestudio",
                "https://twitter.com/examplestudio", "http://instagram.com/examplestudio"), openedLinks());
    }
}
