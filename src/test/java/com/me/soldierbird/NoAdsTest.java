/*
 * Checks the game-over no-ads button. A tap logs one noads purchase request, but until the store
 * reports the item bought the world keeps ads on and the button's centre pixel is unchanged.
 * Setting recorder.bought alone then changes that pixel.
 */
package com.me.soldierbird;

import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.gameworld.GameWorld.GameState;
import org.junit.Test;

import static org.junit.Assert.*;

public class NoAdsTest extends GameTest {

    @Test
    public void noAdsButtonAsksTheStoreAndIsHiddenOnceBought() throws Exception {
        newScreen();
        gl(() -> world.setGameState(GameState.GAMEOVER));
        frames(1, 0f);
        GeneralButton noAds = field(ui(GameState.GAMEOVER), "noAdsButton");
        float x = noAds.getX() + noAds.getWidth() / 2, y = noAds.getY() + noAds.getHeight() / 2;
        int shown = pixel(x, y);
        tap(noAds);
        assertEquals(1, recorder.count("purchase noads"));
        assertFalse(world.isNoAds());
        assertEquals(shown, pixel(x, y));
        recorder.bought = true;
        assertNotEquals(shown, pixel(x, y));
    }
}
