/*
 * Drives EnemyHandler directly in the running state. It checks which enemies each wave brings, how
 * fast they move, when a leaving enemy scores, and where difficulty stops.
 */
package com.me.soldierbird;

import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.CargoPlaneEnemy;
import com.brarino.GameObjects.JetEnemy;
import com.brarino.GameObjects.TankEnemy;
import com.brarino.GameObjects.generics.GameObject;
import com.brarino.GameObjects.handlers.EnemyHandler;
import com.brarino.gameworld.GameWorld.GameState;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class WavesTest extends GameTest {

    @Test
    public void wavesBringCargoPlanesAtLevelFourJetsEverySixthRoundAndFasterEnemies() throws Exception {
        newScreen();
        gl(() -> world.setGameState(GameState.RUNNING));
        EnemyHandler enemyHandler = world.getEnemyHandler();
        List<GameObject> enemies = field(enemyHandler, "gameObjectList");
        // Each round clears the list and calls update once to spawn the next wave, and the wave is
        // copied before the list is cleared again. The expected level equals the round, so each
        // wave comes one level higher.
        for (int round = 1; round <= 12; round++) {
            int level = round;
            List<GameObject> wave = gl(() -> {
                enemies.clear();
                enemyHandler.update(0.001f);
                return new java.util.ArrayList<GameObject>(enemies);
            });
            // Speed drops by 20 per level: round 1 expects -100 - 20 * 5 = -200 along x, and round
            // 12 expects -420.
            float speed = -100 - 20 * (level + 4);
            for (GameObject enemy : wave) {
                assertEquals(speed, enemy.getVelocity().x, 0.01f);
                // Jets come only in rounds 6 and 12, and rounds 1 to 3 bring only tanks.
                assertEquals(round % 6 == 0, enemy instanceof JetEnemy);
                assertTrue(round > 3 || enemy instanceof TankEnemy);
            }
            // Round 4 alone is a single cargo plane.
            assertEquals(round == 4, wave.size() == 1 && wave.get(0) instanceof CargoPlaneEnemy);
        }
    }

    @Test
    public void anEnemyThatLeavesScoresOnlyWhileTheBirdLives() throws Exception {
        newScreen();
        gl(() -> world.setGameState(GameState.RUNNING));
        EnemyHandler enemyHandler = world.getEnemyHandler();
        List<GameObject> enemies = field(enemyHandler, "gameObjectList");
        // The first update spawns a wave. Marking its first enemy not alive and updating again
        // counts it as gone and adds 1, but after the bird dies the same steps add nothing.
        gl(() -> {
            enemyHandler.update(0.001f);
            enemies.get(0).setAlive(false);
            enemyHandler.update(0.001f);
        });
        assertEquals(1, world.getScore());
        gl(() -> {
            world.getBird().die();
            enemies.get(0).setAlive(false);
            enemyHandler.update(0.001f);
        });
        assertEquals(1, world.getScore());
    }

    @Test
    public void difficultyStopsAt41AndAimBecomesExact() throws Exception {
        newScreen();
        Vector2 bird = new Vector2(world.getBird().getX(), world.getBird().getY());
        // At the start, the reported bird x sits 1.1 bird widths left of the real x. Fifty
        // increases stop the level at 41, after which the reported position equals the bird's own.
        assertEquals(bird.x - world.getBird().getWidth() * 1.1f, world.getObfuscatedBirdPosition().x, 0.001f);
        gl(() -> {
            for (int i = 0; i < 50; i++) {
                world.increaseDifficultyLevel();
            }
        });
        assertEquals(41, world.getDifficultyLevel());
        assertEquals(bird, world.getObfuscatedBirdPosition());
    }
}
