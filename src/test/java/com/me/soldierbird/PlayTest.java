/*
 * Plays one short round through the input paths. The play button moves the menu to READY, and a
 * space press starts RUNNING. A tap sets the bird's vertical velocity to -350, and a horizontal
 * drag from x 100 to 200 sets an x acceleration of 4000.
 */
package com.me.soldierbird;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.Bird;
import com.brarino.GameObjects.CargoPlaneEnemy;
import com.brarino.GameObjects.generics.GameObject;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.ui.StartUi;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class PlayTest extends GameTest {

    @Test
    public void playFlapDashAndScoreForAPassingEnemy() throws Exception {
        newScreen();
        frames(1, 0f);
        tap(field(ui(GameState.MENU), "playButton"));
        assertEquals(GameState.READY, world.getCurrentState());
        key(Input.Keys.SPACE);
        assertEquals(GameState.RUNNING, world.getCurrentState());

        Bird bird = world.getBird();
        tap(200, 200);
        assertEquals(-350f, bird.getVelocity().y, 0f);
        gl(() -> {
            input.touchDown(100, 300, 0, 0);
            input.touchDragged(200, 300, 0);
            input.touchUp(200, 300, 0, 0);
        });
        assertEquals(4000f, bird.getAcceleration().x, 0f);

        // At difficulty 4 the wave is a cargo plane; once it has left the screen it scores a point.
        gl(() -> {
            // Three increases reach level 4, so the screen starts at level 1.
            for (int i = 0; i < 3; i++) {
                world.increaseDifficultyLevel();
            }
        });
        frames(1, 0.01f);
        List<GameObject> enemies = field(world.getEnemyHandler(), "gameObjectList");
        assertEquals(1, enemies.size());
        assertTrue(enemies.get(0) instanceof CargoPlaneEnemy);
        // Moving the plane to x = -1000 puts it past the left edge. The two frames that follow let
        // the handler drop it and credit the point, which the heading then shows as text.
        gl(() -> enemies.get(0).setPosition(new Vector2(-1000, enemies.get(0).getY())));
        frames(2, 0.01f);
        assertEquals(1, world.getScore());
        assertEquals("1", world.getTextHeading());
    }
}
