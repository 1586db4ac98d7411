/*
 * Drives the Bird and projectiles step by step on the render thread. It covers the flap, the
 * ceiling clamp, the swipe dash out and back, death by a round and by a bomb with its explosion
 * effect, and the collision circles that count hits.
 */
package com.me.soldierbird;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.Bird;
import com.brarino.GameObjects.CargoPlaneProjectile;
import com.brarino.GameObjects.Projectile;
import com.brarino.GameObjects.TankEnemy;
import com.brarino.common.utils.CollisionHelper;
import com.brarino.enums.EnemyEnum;
import com.brarino.factories.EnemyFactory;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.helpers.AssetLoader;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class BirdTest extends GameTest {

    @Test
    public void flapCeilingDashAndReturn() throws Exception {
        newScreen();
        Bird bird = world.getBird();
        Vector2 start = new Vector2(bird.getX(), bird.getY());
        gl(() -> {
            bird.onTapScreen();
            bird.update(0.1f);
        });
        // A flap makes y smaller, so up means a smaller y in game units.
        assertTrue(bird.getY() < start.y);
        gl(() -> {
            bird.setPosition(new Vector2(start.x, -30));
            bird.update(0.01f);
        });
        assertEquals(-13f, bird.getY(), 0f);
        assertEquals(0f, bird.getVelocity().y, 0f);

        gl(bird::onSwipeScreen);
        // A swipe sets forward acceleration. Once the bird is a full width ahead, acceleration
        // turns to -2000, and a second swipe changes nothing until the dash ends.
        assertEquals(4000f, bird.getAcceleration().x, 0f);
        boolean reversed = false;
        // Runs at most 200 steps of 0.01 s, which is 2 s of game time. It stops once the dash has
        // reversed and x is exactly back at the start, which the asserts below depend on.
        for (int i = 0; i < 200 && !(reversed && bird.getX() == start.x); i++) {
            gl(() -> bird.update(0.01f));
            if (!reversed && bird.getX() > start.x + bird.getWidth()) {
                reversed = true;
                assertEquals(-2000f, bird.getAcceleration().x, 0f);
                gl(bird::onSwipeScreen);
                assertEquals(-2000f, bird.getAcceleration().x, 0f);
            }
        }
        assertTrue(reversed);
        assertEquals(start.x, bird.getX(), 0f);
        assertEquals(0f, bird.getVelocity().x, 0f);
        assertEquals(1040f, bird.getAcceleration().y, 0f);
    }

    @Test
    public void aRoundKillsTheBirdAndABombCharsItAndExplodes() throws Exception {
        newScreen();
        gl(() -> world.setGameState(GameState.RUNNING));
        Bird bird = world.getBird();
        Vector2 centre = new Vector2(bird.getX() + bird.getWidth() / 2, bird.getY() + bird.getHeight() / 2);
        gl(() -> {
            // A projectile at the bird's centre with no velocity overlaps the bird on the first
            // update.
            world.getProjectileHandler().addGameObject(new Projectile(AssetLoader.tankRound, world, centre, new Vector2(), new Vector2(), 0, 1f, true));
            world.update(0.001f);
        });
        assertFalse(bird.isAlive());
        assertFalse(bird.isCharred());

        gl(world::restart);
        gl(() -> world.setGameState(GameState.RUNNING));
        // Read before the bomb so the pool's free count can be compared after its explosion
        // finishes.
        int freeEffects = AssetLoader.explosionPool.getFree();
        gl(() -> {
            world.getProjectileHandler().addGameObject(new CargoPlaneProjectile(AssetLoader.bomberWeapon, world, centre, new Vector2(), new Vector2(), 0, 0.5f));
            world.update(0.001f);
        });
        assertFalse(bird.isAlive());
        assertTrue(bird.isCharred());
        List<?> effects = field(world.getEffectsHandler(), "effects");
        assertEquals(1, effects.size());
        // 100 frames of 1/60 s, about 1.7 s, let EffectsHandler.renderEffects see the effect
        // complete, free it and drop it from the list.
        frames(100, 1 / 60f);
        assertTrue(effects.isEmpty());
        assertEquals(freeEffects + 1, AssetLoader.explosionPool.getFree());
    }

    @Test
    public void circlesCoverUprightObjectsAndGroundedTanksAndEachLifeCountsItsHit() throws Exception {
        // Width 20 gives radius 10, and a height of 100 fits 5 such circles stacked every 20 units
        // from y 10 to 90.
        List<Circle> upright = CollisionHelper.generateCollisionCircles(0, 0, 20, 100, 1f);
        assertEquals(5, upright.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(new Circle(10, 10 + 20 * i, 10), upright.get(i));
        }

        newScreen();
        gl(() -> world.setGameState(GameState.PRACTICE));
        Bird bird = world.getBird();
        gl(() -> bird.update(0f));
        TankEnemy tank = gl(() -> (TankEnemy) EnemyFactory.createEnemy(world, EnemyEnum.TANK, 1f));
        gl(tank::onRestart);
        assertEquals(tank.getY() + tank.getHeight() * 0.8f, tank.getBoundingCircles().get(0).y, 0.001f);
        for (int life = 1; life <= 2; life++) {
            gl(() -> {
                tank.onRestart();
                // Puts the tank's first circle, which sits 0.8 of the tank's height down, level
                // with the bird's middle and at the bird's x.
                tank.setPosition(new Vector2(bird.getX(), bird.getY() + bird.getHeight() / 2 - tank.getHeight() * 0.8f));
                tank.collides(bird);
                // Two collisions within one life must add only one hit, so a repeat in the same
                // life does not count again.
                tank.collides(bird);
            });
            assertEquals(life, world.getNumHitsPractice());
        }
    }
}
