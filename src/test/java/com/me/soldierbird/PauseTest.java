/*
 * After two space presses, the pause button enters PAUSED and ten frames of 1/60 s leave the
 * bird's y exactly unchanged. A tap anywhere then resumes RUNNING.
 */
package com.me.soldierbird;

import com.badlogic.gdx.Input;
import com.brarino.gameworld.GameWorld.GameState;
import org.junit.Test;

import static org.junit.Assert.*;

public class PauseTest extends GameTest {

    @Test
    public void pauseButtonPausesAndATapResumes() throws Exception {
        newScreen();
        key(Input.Keys.SPACE);
        key(Input.Keys.SPACE);
        frames(1, 1 / 60f);
        tap(field(ui(GameState.RUNNING), "pauseButton"));
        assertEquals(GameState.PAUSED, world.getCurrentState());
        float birdY = world.getBird().getY();
        frames(10, 1 / 60f);
        assertEquals(birdY, world.getBird().getY(), 0f);
        tap(200, 300);
        assertEquals(GameState.RUNNING, world.getCurrentState());
    }
}
