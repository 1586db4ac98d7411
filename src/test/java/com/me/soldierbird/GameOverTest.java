/*
 * Plays one run to game over and checks what follows. The new high score reaches the world and the
 * preferences, stored under sbh as Base64 text of a fixed string. The private star choice gives
 * silver for 25, Replay resets to READY with score 0 and a live bird, and Menu returns to MENU.
 */
package com.me.soldierbird;

import com.badlogic.gdx.utils.Base64Coder;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.helpers.AssetLoader;
import com.brarino.ui.GameOverUi;
import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.*;

public class GameOverTest extends GameTest {

    @Test
    public void fallEndsTheRunStoresTheHighScoreAndReplayOrMenuLeave() throws Exception {
        newScreen();
        gl(() -> AssetLoader.setHighScore(3));
        dieWithScore(25);
        assertFalse(world.getBird().isAlive());
        assertEquals(new String(Base64Coder.encode("-52428800".getBytes())), AssetLoader.prefs.getString("sbh"));
        assertEquals(25, world.getHighScore());

        GameOverUi gameOverUi = ui(GameState.GAMEOVER);
        Method star = GameOverUi.class.getDeclaredMethod("getStarTexture");
        star.setAccessible(true);
        assertSame(AssetLoader.starsilver, star.invoke(gameOverUi));

        frames(1, 1 / 60f);
        tap(field(gameOverUi, "replayButton"));
        assertEquals(GameState.READY, world.getCurrentState());
        assertEquals(0, world.getScore());
        assertTrue(world.getBird().isAlive());

        // The same GameOverUi is reused, so setting GAMEOVER again is enough to tap its menu
        // button.
        gl(() -> world.setGameState(GameState.GAMEOVER));
        frames(1, 1 / 60f);
        tap(field(gameOverUi, "menuButton"));
        assertEquals(GameState.MENU, world.getCurrentState());
    }
}
