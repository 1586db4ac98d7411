/*
 * A ground enemy that walks in from the right and stops near the right edge. It is drawn with its
 * walking animation only while moving, so a stopped one is not drawn. Its attack does nothing.
 * setOnGround places it on the ground at construction and again on restart.
 */
package com.brarino.GameObjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.generics.Enemy;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

public class Dino extends Enemy {
	private final float bulletSpeedPxSec;
	private final float rotationSpeedDegPerSec;
	private final Animation walkingAnimation;
	private final TextureRegion tankRoundRegion;
	private long tankRunningId;
	private float stopPointX;
	
	private static final float initweaponRotation = 0.0f;
	private static final float weaponPosOffsetX = -55f;
	private static final float weaponPosOffsetY = -40f;
	
	private boolean attackInitialized;
	private float targetAimAngle;
	
	public Dino(GameWorld gameWorld, Vector2 position, Vector2 velocity,
			Vector2 acceleration, float scaleFactor) {
		// The bg1 region gives the base class its texture and size.
		super(AssetLoader.bg1, gameWorld, position, velocity, acceleration, scaleFactor);
		bulletSpeedPxSec = 250f;
		rotationSpeedDegPerSec = 15f;
		walkingAnimation = AssetLoader.dinoWalkingAnimation;
		tankRoundRegion = AssetLoader.tankRound;
		stopPointX = GameScreen.getScreenWidth() - getWidth();
		attackInitialized = false;
		targetAimAngle = 0.0f;
		setOnGround();
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// keep walking in until near the right edge of the screen, then stop
		if (getX() > GameScreen.getScreenWidth() - width / 2 - 50.0f) {
			velocity.set(initVelocity);
		}
		else {
			// Only horizontal motion stops; vertical speed is kept.
			velocity.set(0, velocity.y);
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		setOnGround();
		attackInitialized = false;
		targetAimAngle = 0.0f;
		stopPointX = GameScreen.getScreenWidth() - getWidth();
	}
	
	@Override
	protected void attack(float delta) {
	}
	
	@Override
	public void render(SpriteBatch batch, float runTime) {
		// A stopped dino draws nothing.
		if (Math.abs(velocity.x) > 0) {
			batch.draw(walkingAnimation.getKeyFrame(runTime), getX(), getY(),
				getWidth() / 2.0f, getHeight() / 2.0f, getWidth(), getHeight(), 
				1, 1, getRotation());
		}
	}

	@Override
	public void setOnGround() {
		// Sinks the sprite 20 px into the ground.
		position.set(position.x, gameWorld.getGroundY() - height + 20);
	}
}
