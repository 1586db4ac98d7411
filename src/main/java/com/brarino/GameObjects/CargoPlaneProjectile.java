/*
 * A bomb that falls under its acceleration, capped at terminal velocity. It explodes when it
 * passes the ground or hits the bird. An explosion takes a pooled particle effect, gives it to the
 * effects handler and marks the bomb dead.
 */
package com.brarino.GameObjects;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.generics.GameObject;
import com.brarino.common.utils.CollisionHelper;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;

public class CargoPlaneProjectile extends Projectile {

	public CargoPlaneProjectile(TextureRegion textureRegion, GameWorld gameWorld,
			Vector2 position, Vector2 velocity, Vector2 acceleration,
			float rotation, float scaleFactor) {
		super(textureRegion, gameWorld, position, velocity, acceleration, rotation,
				scaleFactor, false);
		boundingCircles.addAll(CollisionHelper.generateCollisionCircles(getX(), getY(),
				width, height, 1.0f));
		playSound = AssetLoader.soundExplosion2;
	}
	
	@Override
	public void update(float delta) {
		// Gravity is applied here, before super.update runs.
		velocity.add(acceleration.cpy().scl(delta));
		if (velocity.y > GameWorld.TERMINAL_VELOCITY) {
			velocity.y = GameWorld.TERMINAL_VELOCITY;
		}
		super.update(delta);
		// Triggers once the bomb's y passes ground y; the blast is placed at its bottom centre.
		if (position.y > gameWorld.getGroundY()) {
			AssetLoader.playSound(playSound);
			explode(getX() + width / 2, getY() + height);
		}
	}
	
	private void explode(float x, float y) {
		ParticleEffectPool.PooledEffect particleEffect = AssetLoader.explosionPool.obtain();
		particleEffect.setPosition(x, y);
		gameWorld.getEffectsHandler().addEffect(particleEffect);
		isAlive = false;
	}
	
	@Override
	public boolean collides(GameObject object) {
		boolean retCollides = super.collides(object);
		// Only a live bomb can char the bird, so one that has already exploded does not. The blast
		// is centred on the bird.
		if (retCollides && isAlive && object instanceof Bird) {
			Bird bird = (Bird) object;
			bird.setCharred(true);
			explode(bird.getX() + bird.getWidth() / 2, bird.getY());
		}
		return retCollides;
	}

}
