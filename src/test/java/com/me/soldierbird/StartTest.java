/*
 * Checks the game as it comes up. The screen is a GameScreen with an InputHandler as input
 * processor, the asset manager has nothing queued and holds the beeps sound and shadow font, and
 * music was playing at start. On the screen's own world, in the menu, it waits up to one second in
 * 50 ms steps for the bird's y to change, and requires the front grass to have moved by then.
 */
package com.me.soldierbird;

import com.badlogic.gdx.Gdx;
import com.brarino.GameObjects.handlers.ScrollHandler;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;
import com.brarino.helpers.InputHandler;
import com.brarino.screens.GameScreen;
import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest extends GameTest {

    @Test
    public void startsOnTheMenuWithMusicBobbingBirdAndScrollingGrass() throws Exception {
        assertTrue(game.getScreen() instanceof GameScreen);
        assertTrue(Gdx.input.getInputProcessor() instanceof InputHandler);
        assertEquals(0, AssetLoader.manager.getQueuedAssets());
        assertTrue(AssetLoader.manager.isLoaded("data/beeps.mp3") && AssetLoader.manager.isLoaded("data/shadow.fnt"));
        assertTrue(musicAtStart);

        GameWorld live = field(game.getScreen(), "world");
        assertTrue(live.isMenu());
        ScrollHandler scroller = live.getScroller();
        float grassX = gl(() -> scroller.getFrontGrass().getX());
        float birdY = gl(() -> live.getBird().getY());
        boolean birdMoved = false;
        for (int i = 0; i < 20 && !birdMoved; i++) {
            Thread.sleep(50);
            birdMoved = gl(() -> live.getBird().getY()) != birdY;
        }
        assertTrue(birdMoved);
        assertNotEquals(grassX, gl(() -> scroller.getFrontGrass().getX()), 0f);
    }
}
