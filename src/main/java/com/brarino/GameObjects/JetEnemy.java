/*
 * A jet that enters from the right, stops and fires minigun bursts. Between bursts it slides
 * vertically toward the bird. attack runs the burst cycle using isAttacking and two timers, while
 * update drives the entry, tracking and exit motion. After totalNumAttacksAllowed bursts, update
 * waits about one second and then accelerates the jet off to the left.
 */
package com.brarino.GameObjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.generics.EnemyOneWeapon;
import com.brarino.GameObjects.handlers.ProjectileHandler;
import com.brarino.common.utils.CollisionHelper;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

public class JetEnemy extends EnemyOneWeapon {
	private final float bulletSpeedPxSec; // to the left
	/**
	 * Leftward acceleration for the exit dash.
	 */
	private final float xTerminalAxisSpeedPxSec;
	private final float yAxisSpeedPxSec;
	private final TextureRegion bulletRegion;
	private long jetAttackingSoundId;
	
	private static final float weaponPosOffsetX = 60.0f;
	private static final float weaponPosOffsetY = 65.0f;
	protected float timeSinceLastShot;
	protected float timeSinceLastAttack;
	protected boolean goneTerminal;
	protected boolean initialAttack;
	protected float timeToWaitForDashSecs;
	private static final float initTimeToWaitForDashSecs = 1.5f;
	/**
	 * Four bursts in total.
	 */
	private static final float totalNumAttacksAllowed = 4;
	
	public JetEnemy(GameWorld gameWorld, Vector2 position, Vector2 velocity,
			Vector2 acceleration, float scaleFactor) {
		super(AssetLoader.jet, AssetLoader.minigun, gameWorld, position, velocity, 
				acceleration, scaleFactor, weaponPosOffsetX, weaponPosOffsetY, 0.0f);
		bulletSpeedPxSec = 300f;
		xTerminalAxisSpeedPxSec = 5000f;
		yAxisSpeedPxSec = 300f;
		bulletRegion = AssetLoader.miniGunBullet;
		// Recomputed from the scaled offsets so the gun sits on the jet.
		weaponPosition = new Vector2(getX() + weaponPosOffsetX * scaleFactor,
				getY() + weaponPosOffsetY 
			* scaleFactor);
		timeSinceLastAttack = 0;
		goneTerminal = false;
		initialAttack = false;
		timeToWaitForDashSecs = initTimeToWaitForDashSecs;
		boundingCircles.addAll(CollisionHelper.generateCollisionCircles(getX(), getY(),
				width, height, 0.5f));
	}
	
	@Override
	protected void attack(float delta) {
		if (numAttacks < totalNumAttacksAllowed) {
			// after the first attack, only fire when the minigun is level with the bird; never
			// before the whole jet is on screen
			if (!isAttacking && (!initialAttack || (weaponPosition.y >= gameWorld.getBird().getY() && 
					weaponPosition.y <= gameWorld.getBird().getY() + gameWorld.getBird().getHeight())) &&
					(getX() <= GameScreen.getScreenWidth() - width)) {
				jetAttackingSoundId = AssetLoader.soundMinigunReal.play(0.3f);
				// The jet holds still while it fires.
				velocity.set(0.0f, 0.0f);
				acceleration.set(0, 0);
				isAttacking = true;
				timeSinceLastAttack = 0;
				timeSinceLastShot = 0;
				shootRounds();
			} else if (isAttacking){
				timeSinceLastAttack+=delta;
				timeSinceLastShot+=delta;
				// One volley of three bullets every 0.2 s. A 1.5 s burst therefore gives the
				// opening volley plus about seven more.
				if (timeSinceLastShot > 0.2) {
					timeSinceLastShot = 0;
					shootRounds();
				}
				if (timeSinceLastAttack > 1.5) {
					if (!initialAttack) {
						initialAttack = true;
						// After the first burst the jet resumes its entry speed, and update then
						// switches to tracking.
						velocity.set(initVelocity);
					}
					isAttacking = false;
					numAttacks++;
				}
			}
		}
	}

	private void shootRounds() {
		ProjectileHandler ph = gameWorld.getProjectileHandler();
		// Each bullet gets a random whole-number y from the gun's top to about its height plus
		// one; with y 100 and height 20 the range is 100 to 120.
		int bulletPosY1 = (int) (Math.random() * (weaponPosition.y + weaponHeight - weaponPosition.y + 1f) + weaponPosition.y);
		int bulletPosY2 = (int) (Math.random() * (weaponPosition.y + weaponHeight - weaponPosition.y + 1f) + weaponPosition.y);
		int bulletPosY3 = (int) (Math.random() * (weaponPosition.y + weaponHeight - weaponPosition.y + 1f) + weaponPosition.y);
		Vector2 pvelocity = new Vector2(-bulletSpeedPxSec, 0.0f);
		Vector2 pacceleration = new Vector2();
		Vector2 pPosition1 = new Vector2(weaponPosition.x, bulletPosY1);
		Vector2 pPosition2 = new Vector2(weaponPosition.x, bulletPosY2);
		Vector2 pPosition3 = new Vector2(weaponPosition.x, bulletPosY3);
		// Bullets point along 270 degrees, use scale 1 and draw a smack when they hit.
		ph.addGameObject(new Projectile(bulletRegion, gameWorld, pPosition1, pvelocity, 
				pacceleration, 270.0f, 1.0f, true));
		ph.addGameObject(new Projectile(bulletRegion, gameWorld, pPosition2, pvelocity, 
				pacceleration, 270.0f, 1.0f, true));
		ph.addGameObject(new Projectile(bulletRegion, gameWorld, pPosition3, pvelocity, 
				pacceleration, 270.0f, 1.0f, true));
	}
	
	@Override
	public void update(float delta) {
		if (isAlive) {
			super.update(delta);
			if (numAttacks >= totalNumAttacksAllowed) {
				if (!goneTerminal) {
					goneTerminal = true;
					// isAttacking doubles as a waiting flag here. The wait is set to 1 + delta and
					// reduced the same frame, which leaves exactly 1 s.
					isAttacking = true;
					timeToWaitForDashSecs = 1f + delta;
				} else if (isAttacking && timeToWaitForDashSecs <= 0) {
					velocity.set(initVelocity);
					acceleration.set(-xTerminalAxisSpeedPxSec, 0);
					isAttacking = false;
				}
				timeToWaitForDashSecs -= delta;
			} else if (!goneTerminal && getX() > GameScreen.getScreenWidth() - width) {
				velocity.set(initVelocity);
			} else if (!isAttacking){
				velocity.x = 0.0f;
				// Accelerates at 300 px/s² toward the bird's y, with no horizontal motion.
				if (weaponPosition.y > gameWorld.getBird().getY()) {
					acceleration.set(0, -300.0f);
				} else {
					acceleration.set(0, 300.0f);
				}
			}
			// Acceleration is folded into velocity after super.update has run.
			velocity.add(acceleration.cpy().scl(delta));
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		initialAttack = false;
		timeSinceLastShot = 0;
		timeSinceLastAttack = 0;
		goneTerminal = false;
		timeToWaitForDashSecs = initTimeToWaitForDashSecs;
	}
}
