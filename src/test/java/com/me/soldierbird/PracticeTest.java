/*
 * Walks a practice session from the menu to the rating and back. A projectile placed at the bird's
 * centre is counted as one hit over two seconds of frames, and the bird survives, resting on the
 * ground. Cutting the countdown to one second and waiting past it ends practice in the message
 * screen, whose gold star matches one hit. A tap there returns to READY, and the message screen's
 * menu button returns to the menu.
 */
package com.me.soldierbird;

import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.Bird;
import com.brarino.GameObjects.Projectile;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.helpers.AssetLoader;
import com.brarino.ui.GamePracticeUi;
import com.brarino.ui.MessageUi;
import org.junit.Test;

import static org.junit.Assert.*;

public class PracticeTest extends GameTest {

    @Test
    public void hitsAreCountedTheCountdownEndsInTheRatingAndATapPractisesAgain() throws Exception {
        newScreen();
        frames(1, 0f);
        tap(field(ui(GameState.MENU), "practiceButton"));
        assertEquals(GameState.READY, world.getCurrentState());
        tap(200, 300);
        assertEquals(GameState.PRACTICE, world.getCurrentState());

        Bird bird = world.getBird();
        frames(1, 1 / 60f);
        gl(() -> world.getProjectileHandler().addGameObject(new Projectile(AssetLoader.miniGunBullet, world,
                new Vector2(bird.getX() + bird.getWidth() / 2, bird.getY() + bird.getHeight() / 2), new Vector2(), new Vector2(), 270f, 1f, true)));
        frames(120, 1 / 60f);
        assertEquals(1, world.getNumHitsPractice());
        assertEquals("Hits: 1", world.getTextHeading());
        assertTrue(bird.isAlive());
        // The bird rests two pixels below groundY minus its height, within 0.001.
        assertEquals(world.getGroundY() - bird.getHeight() + 2, bird.getY(), 0.001f);
        assertEquals(GameState.PRACTICE, world.getCurrentState());

        GamePracticeUi practiceUi = ui(GameState.PRACTICE);
        setField(practiceUi, "countDownSecs", 1);
        // A 1.1 s sleep, with only one 1/60 s frame after it, ends a one-second countdown, so the
        // countdown runs on wall-clock time rather than on the frame delta.
        Thread.sleep(1100);
        frames(1, 1 / 60f);
        assertTrue((Boolean) field(practiceUi, "beepsPlaying"));
        assertEquals(GameState.MESSAGESCREEN, world.getCurrentState());

        MessageUi messageUi = ui(GameState.MESSAGESCREEN);
        frames(1, 1 / 60f);
        assertSame(AssetLoader.getMainGameTextureRegion(com.brarino.enums.AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARGOLD), field(messageUi, "starTexture"));
        Thread.sleep(1100);
        tap(300, 300);
        assertEquals(GameState.READY, world.getCurrentState());
        tap(200, 300);
        assertEquals(GameState.PRACTICE, world.getCurrentState());

        gl(() -> world.setGameState(GameState.MESSAGESCREEN));
        frames(1, 1 / 60f);
        Thread.sleep(1100);
        tap(field(messageUi, "menuButton"));
        assertEquals(GameState.MENU, world.getCurrentState());
    }
}
