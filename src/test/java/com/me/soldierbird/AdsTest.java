/*
 * Checks the ads flow by counting the Recorder's calls: the banner at game over and its hiding on
 * restart and on other screens, interstitial loading and its delayed display, and the no-ads
 * purchase. Each test starts from a reset recorder and a fresh screen.
 */
package com.me.soldierbird;

import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.helpers.AssetLoader;
import org.junit.Test;

import static org.junit.Assert.*;

public class AdsTest extends GameTest {

    @Test
    public void bannerAtGameOverHiddenOnRestartAndBoardInterstitialOnPause() throws Exception {
        // A high score of 50 keeps the score of 1 from setting a record.
        gl(() -> AssetLoader.setHighScore(50));
        newScreen();
        dieWithScore(1);
        assertEquals(1, recorder.count("banner"));
        int hidden = recorder.count("hideBanner");
        frames(1, 0f);
        tap(field(ui(GameState.GAMEOVER), "replayButton"));
        assertEquals(hidden + 1, recorder.count("hideBanner"));
        gl(() -> world.setGameState(GameState.SPONSORS));
        assertEquals(hidden + 2, recorder.count("hideBanner"));

        gl(() -> world.setGameState(GameState.RUNNING));
        frames(1, 0f);
        tap(field(ui(GameState.RUNNING), "pauseButton"));
        assertEquals(1, recorder.count("loadInterstitial"));
        // The interstitial loaded on pause is shown only by the next rendered frame.
        frames(1, 1 / 60f);
        assertEquals(1, recorder.count("interstitial"));
    }

    @Test
    public void interstitialEveryFourthPlayAndOnANewHighScoreAboveTwo() throws Exception {
        gl(() -> AssetLoader.setHighScore(2));
        newScreen();
        gl(() -> {
            world.restart();
            world.restart();
        });
        // Two restarts leave no request; the third restart brings the first one.
        assertEquals(0, recorder.count("loadInterstitial"));
        gl(world::restart);
        assertEquals(1, recorder.count("loadInterstitial"));
        // A waiting interstitial is not requested again; it shows after half a second of game over.
        gl(() -> {
            for (int i = 0; i < 4; i++) {
                world.restart();
            }
        });
        assertEquals(1, recorder.count("loadInterstitial"));
        dieWithScore(3);
        // 20 frames of 0.02 s give 0.4 s of game over, still under half a second; the 10 more
        // frames below reach 0.6 s.
        frames(20, 0.02f);
        assertEquals(0, recorder.count("interstitial"));
        frames(10, 0.02f);
        assertEquals(1, recorder.count("interstitial"));

        // The new record of 3 is above 2, so beating it loads and shows one more.
        gl(world::restart);
        dieWithScore(4);
        assertEquals(2, recorder.count("loadInterstitial"));
        frames(30, 0.02f);
        assertEquals(2, recorder.count("interstitial"));
    }

    @Test
    public void noAdsBoughtShowsNoneButStillHidesTheBanner() throws Exception {
        gl(() -> AssetLoader.setHighScore(3));
        // With bought set, isPurchased answers 1 for the noads key, and that must stop all three
        // ad calls.
        recorder.bought = true;
        newScreen();
        dieWithScore(5);
        gl(() -> world.setGameState(GameState.PAUSED));
        frames(30, 0.02f);
        assertEquals(0, recorder.count("banner") + recorder.count("loadInterstitial") + recorder.count("interstitial"));
        gl(world::restart);
        assertTrue(recorder.count("hideBanner") > 0);
    }
}
