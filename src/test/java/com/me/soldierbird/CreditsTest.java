/*
 * Walks the credits screen through its buttons: Credits on the menu switches to CREDITS, and Back
 * returns to MENU. Each tap comes after one frame drawn at zero delta.
 */
package com.me.soldierbird;

import com.brarino.gameworld.GameWorld.GameState;
import org.junit.Test;

import static org.junit.Assert.*;

public class CreditsTest extends GameTest {

    @Test
    public void creditsButtonShowsTheCreditsAndBackReturnsToTheMenu() throws Exception {
        newScreen();
        frames(1, 0f);
        tap(field(ui(GameState.MENU), "creditsButton"));
        assertEquals(GameState.CREDITS, world.getCurrentState());
        frames(1, 0f);
        tap(field(ui(GameState.CREDITS), "backButton"));
        assertEquals(GameState.MENU, world.getCurrentState());
    }
}
