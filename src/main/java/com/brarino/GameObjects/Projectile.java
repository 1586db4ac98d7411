/*
 * A straight projectile with one bounding circle at its tip, sized from its texture. Its first
 * collision with the bird records the time and a smack position. render draws the sprite until the
 * base class reports a collision, then draws the smack texture for MAX_COLLISION_TIME_MILLIS if
 * renderSmack is set.
 */
package com.brarino.GameObjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.generics.GameObject;
import com.brarino.common.utils.CoordinateTransformations;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;

public class Projectile extends GameObject {
	protected static final long MAX_COLLISION_TIME_MILLIS = 100;
	private static TextureRegion smackTexture = AssetLoader.smackTexture;
	protected final boolean renderSmack;
	protected final float projectileWidth;
	protected final float projectileLength;
	protected long timeCollidedMillis;
	private final Vector2 smackTexturePos;
	private boolean collidedWithBird;
	
	public Projectile(TextureRegion textureRegion, GameWorld gameWorld,
			Vector2 position, Vector2 velocity, Vector2 acceleration,
			float rotation, float scaleFactor, boolean renderSmack) {
		super(textureRegion, gameWorld, position, velocity, acceleration, 
				rotation, scaleFactor);
		// The shorter texture side is the width and the longer is the length; an 8x32 region at
		// scale 1 gives 8 and 32.
		this.projectileWidth = Math.min(textureRegion.getRegionWidth(), 
				textureRegion.getRegionHeight()) * scaleFactor;
		this.projectileLength = Math.max(textureRegion.getRegionWidth(), 
				textureRegion.getRegionHeight()) * scaleFactor;
		this.renderSmack = renderSmack;
		// bounding circle at the tip of the projectile, rotated about its centre
		Vector2 circPos = CoordinateTransformations.rotateAboutOrigin(
				position.x + projectileWidth / 2, position.y, position.x + projectileWidth / 2,
				position.y + projectileLength / 2, rotation);
		Circle boundingCircle = new Circle(circPos.x, circPos.y, projectileWidth / 2);
		boundingCircles.add(boundingCircle);
		smackTexturePos = new Vector2();
		collidedWithBird = false;
	}

	@Override
	public boolean collides(GameObject object) {
		boolean retCollides = super.collides(object);
		// collidedWithBird ensures only the first hit on the bird is recorded.
		if (retCollides && isAlive && object instanceof Bird && !collidedWithBird) {
			timeCollidedMillis = System.currentTimeMillis();
			// Places the smack three quarters of its width to the left, centred vertically on the
			// projectile's y.
			smackTexturePos.set(position.x - smackTexture.getRegionWidth() * 0.75f, 
					position.y - smackTexture.getRegionHeight() / 2);
			collidedWithBird = true;
		}
		return retCollides;
	}
	
	@Override
	public void render(SpriteBatch batch, float runTime) {
		if (!hasCollided) {
			super.render(batch, runTime);
		}
		else {
			// Bombs pass renderSmack false, so they never draw a smack.
			if (renderSmack && System.currentTimeMillis() - timeCollidedMillis < MAX_COLLISION_TIME_MILLIS) {
				batch.draw(smackTexture, smackTexturePos.x, smackTexturePos.y,
						smackTexture.getRegionWidth(), smackTexture.getRegionHeight());
			}
		}
	}
}
