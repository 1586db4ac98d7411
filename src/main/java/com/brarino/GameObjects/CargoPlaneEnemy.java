/*
 * A bomber plane that flies left with its bomb drawn beneath it. When the plane reaches the bird's
 * predicted x, attack releases a CargoPlaneProjectile to the projectile handler. weaponDeployed
 * allows one release per pass, stops the bomb sprite from being drawn here, and is cleared by
 * onRestart.
 */
package com.brarino.GameObjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.generics.EnemyOneWeapon;
import com.brarino.GameObjects.handlers.ProjectileHandler;
import com.brarino.common.utils.CollisionHelper;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;

public class CargoPlaneEnemy extends EnemyOneWeapon {
	/**
	 * Used only as the bomb's starting horizontal speed (-58).
	 */
	private final float bomberSpeedPxSec; // to the left
	private TextureRegion bomberRegion;
	private TextureRegion bomberWeaponRegion;
	protected final Vector2 weaponVelocity;
	protected boolean weaponDeployed;
	
	/**
	 * Passed to the base constructor to place the weapon relative to the plane.
	 */
	private static final float weaponPosOffsetX = 80f;
	private static final float weaponPosOffsetY = 95f;
	private static final float weaponDeployMaxError = 5.0f;

	public CargoPlaneEnemy(GameWorld gameWorld, Vector2 position, Vector2 velocity,
			Vector2 acceleration, float scaleFactor) {
		super(AssetLoader.bomberPlane, AssetLoader.bomberWeapon, gameWorld, position, 
				velocity, acceleration, scaleFactor, weaponPosOffsetX, weaponPosOffsetY, 0.0f);
		bomberSpeedPxSec = -58f;
		bomberRegion = AssetLoader.bomberPlane;
		bomberWeaponRegion = AssetLoader.bomberWeapon;
		weaponVelocity = new Vector2(bomberSpeedPxSec, 0.0f);
		weaponDeployed = false;
		// Collision circles are generated with a 0.6 factor over the plane's bounds.
		boundingCircles.addAll(CollisionHelper.generateCollisionCircles(getX(), getY(),
				width, height, 0.6f));
	}
	
	
	@Override
	protected void attack(float delta) {
		if (!weaponDeployed) {
			// drop the bomb once the plane passes the bird; at high difficulty only the first bomb drops
			Vector2 birdPredictedPos = gameWorld.getObfuscatedBirdPosition();
			// Up to difficulty 34 every bomber drops a bomb. Above that, one drops only while the
			// world's bomb count is still zero.
			if (getX() <= birdPredictedPos.x &&
					(gameWorld.getDifficultyLevel() <= 34 || gameWorld.getNumBombAttacks() == 0)) {
				weaponDeployed = true;
				ProjectileHandler ph = gameWorld.getProjectileHandler();
				// Downward gravity for the bomb, in px/s².
				Vector2 pacceleration = new Vector2(0.0f, 1035f);
				gameWorld.incNumBombAttacks();
				ph.addGameObject(new CargoPlaneProjectile(bomberWeaponRegion, gameWorld,
						weaponPosition, weaponVelocity, pacceleration, 0.0f, scaleFactor));
			}
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		weaponDeployed = false;
	}
	
	@Override
	public void render(SpriteBatch batch, float runTime) {
		// Once released, the bomb is drawn by its projectile instead.
		if (!weaponDeployed) {
			batch.draw(bomberWeaponRegion, weaponPosition.x, weaponPosition.y,
				weaponWidth / 2.0f, weaponHeight / 2.0f, weaponWidth, weaponHeight, 
				1, 1, 0.0f);
		}
		batch.draw(bomberRegion, getX(), getY(),
				getWidth() / 2.0f, getHeight() / 2.0f, getWidth(), getHeight(), 
				1, 1, getRotation());
	}

}
