/*
 * Checks that sharing from game over sends the score message with a screenshot. After 7 points are
 * added, the share tap logs the exact message once, and the recorded buffer decodes as a PNG of
 * 480 by 800 pixels.
 */
package com.me.soldierbird;

import com.badlogic.gdx.graphics.Pixmap;
import com.brarino.gameworld.GameWorld.GameState;
import org.junit.Test;

import java.nio.ByteBuffer;

import static org.junit.Assert.*;

public class ShareTest extends GameTest {

    @Test
    public void shareSendsTheScoreWithAScreenshot() throws Exception {
        newScreen();
        gl(() -> {
            world.setGameState(GameState.GAMEOVER);
            world.addScore(7);
        });
        frames(1, 0f);
        tap(field(ui(GameState.GAMEOVER), "shareButton"));
        assertEquals(1, recorder.count("share Just scored 7 points on Soldier Bird. What's your score?"));
        ByteBuffer image = (ByteBuffer) recorder.sharedImage;
        // get advances the buffer's position, so the bytes are copied out in a single read.
        byte[] png = new byte[image.remaining()];
        image.get(png);
        Pixmap screenshot = gl(() -> new Pixmap(png, 0, png.length));
        assertEquals(480, screenshot.getWidth());
        assertEquals(800, screenshot.getHeight());
        screenshot.dispose();
    }
}
