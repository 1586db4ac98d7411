/*
 * The player's bird. Each frame, update turns acceleration into velocity and velocity into
 * position, caps how fast the bird falls, holds it below a ceiling, keeps its bounding circle on
 * the sprite and tilts the sprite. A tap sets an upward speed and a swipe starts a horizontal dash
 * that brakes and snaps back to the start x. die and onRestart reset motion and pick textures;
 * render chooses between flapping, blinking and a still frame. A projectile can mark the bird
 * charred, which freezes it for MAX_HOLD_SECS and switches its death frames.
 */
package com.brarino.GameObjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.generics.GameObject;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;

public class Bird extends GameObject {
	/**
	 * Counted down in update only while the bird is charred; onRestart puts it back.
	 */
	private static float MAX_HOLD_SECS = 0.50f;
	private final TextureRegion charredBirdMid = AssetLoader.charredBirdNeutral;
	private final Animation flapAnimation = AssetLoader.birdAnimation;
	private final Animation blinkAnimation = AssetLoader.birdBlinkAnimation;
	private final Animation charredAnimation = AssetLoader.birdCharredAnimation;
	private static float FLAP_ACCELERATION = 4000.0f;
	private boolean firstTapSinceDash = false;
	private static float DASH_ACCELERATION = 4000.0f; 
	private Vector2 dashOriginVel = new Vector2();
	private Vector2 dashOriginAccel = new Vector2();
	private float dashOriginPosY;
	private final TextureRegion birdMid;
	private Circle boundingCircle;
	private long timeSinceLastBlinkMillis;
	private TextureRegion currentBirdTexture;
	private Animation currentBlinkAnimation;
	private float holdOnExplosionSecs;
	private boolean shouldBlink;
	private boolean isCharred;
	private boolean isDashing;
	
	public Bird(GameWorld gameWorld, Vector2 position,
			Vector2 velocity, Vector2 acceleration, float scaleFactor) {
		super(AssetLoader.birdNeutral, gameWorld, position, velocity, acceleration,
				0, scaleFactor);
		birdMid = AssetLoader.birdNeutral;
		boundingCircle = new Circle();
		currentBirdTexture = birdMid;
		currentBlinkAnimation = AssetLoader.birdBlinkAnimation;
		holdOnExplosionSecs = MAX_HOLD_SECS;
		// Registered in the inherited list so collision checks see it; update moves it every
		// frame.
		boundingCircles.add(boundingCircle);
		shouldBlink = false;
		isCharred = false;
		isDashing = false;
	}
	
	@Override
	public synchronized void update(float delta) {
		// a charred bird hangs in place briefly before falling
		if (isCharred && holdOnExplosionSecs > 0) {
			// While held, the bird neither moves nor rotates.
			holdOnExplosionSecs-= delta;
		}
		else {
			// cpy keeps the stored acceleration from being scaled in place by scl.
			velocity.add(acceleration.cpy().scl(delta));
			// y grows downward (a tap sets -350), so this caps the falling speed only.
			if (velocity.y > GameWorld.TERMINAL_VELOCITY) {
				velocity.y = GameWorld.TERMINAL_VELOCITY;
			}
		
			if (position.y < -13.0f) {
				position.y = -13.0f;
				// Zeroing the speed keeps the bird from pressing on past the ceiling.
				velocity.y = 0;
			}
		
			position.add(velocity.cpy().scl(delta));
			// Centred in the sprite with a radius of half its width.
			boundingCircle.set(position.x + width / 2, position.y + height /2 , width / 2);
			
			// Past one width beyond the start, the bird brakes at half the dash acceleration
			// (-2000). When it drifts back behind the start, its motion and dash flags are reset
			// and x is snapped to the start.
			if (isAlive && position.x > initPos.x + width) {
				acceleration.x = -DASH_ACCELERATION / 2;
			} else if (position.x < initPos.x) {
				velocity.set(initVelocity);
				acceleration.set(initAcceleration);
				position.x = initPos.x;
				isDashing = false;
				firstTapSinceDash = false;
			}
					
			if (velocity.y < 0) {
				// At 600 degrees per second and delta 0.0167, that is about 10 degrees a frame, so
				// -20 is reached in two frames.
				rotation -= 600 * delta;
	
				if (rotation < -20) {
					rotation = -20;
				}
			}
			// A falling or dead bird turns nose-down slowly, up to 90 degrees.
			if (isFalling() || !isAlive) {
				rotation += 80*delta;
				if (rotation > 90) {
					rotation = 90;
				}
			}
		}
	}
	
	public void updateReady(float runTime) {
		// Bobs 2 px either side of the start height, with a period of about 0.9 s.
		position.y = 2 * (float) Math.sin(7 * runTime) + initPos.y;
	}
	
	public boolean isFalling() {
		// Between 70 and 110 the bird shows a still frame but does not yet turn nose-down.
		return velocity.y > 110;
	}
	
	public boolean shouldntFlap() {
		return velocity.y > 70 || !isAlive;
	}
	
	public synchronized void onTapScreen() {
		// Taps are ignored mid-dash. The flap replaces vertical speed rather than adding to it.
		if (isAlive && !isDashing) {
				AssetLoader.playSound(AssetLoader.soundFlap2);
				velocity.y = -350.0f;
		}
	}
	
	public synchronized void onSwipeScreen() {
		// Needs exact equality, which holds at the start and after update snaps x back.
		if (isAlive && position.x == initPos.x) {
			acceleration.set(DASH_ACCELERATION, 0);
			velocity.y = 0;
			isDashing = true;
			dashOriginPosY = position.y;
		} 
	}
	
	public synchronized void die() {
		shouldBlink = true;
		isAlive = false;
		isDashing = false;
		velocity.set(initVelocity);
		acceleration.set(initAcceleration);
		timeSinceLastBlinkMillis = System.currentTimeMillis();
		// setCharred must run before die for the charred frames to be chosen.
		if (isCharred) {
			currentBlinkAnimation = charredAnimation;
			currentBirdTexture = charredBirdMid;
		}
		else {
			currentBlinkAnimation = blinkAnimation;
			currentBirdTexture = birdMid;
		}
	}

	public void onRestart(int y) {
		rotation = 0;
		position.set(initPos);
		velocity.set(initVelocity);
		acceleration.set(initAcceleration);
		isAlive = true;
		isCharred = false;
		shouldBlink = false;
		currentBlinkAnimation = AssetLoader.birdBlinkAnimation;
		currentBirdTexture = birdMid;
		holdOnExplosionSecs = MAX_HOLD_SECS;
		isDashing = false;
	}

	@Override
	public void render(SpriteBatch batch, float runTime) {
		if (shouldntFlap()) {
			if (shouldBlink) {
				batch.draw(currentBlinkAnimation.getKeyFrame(runTime), getX(), getY(),
						getWidth() / 2.0f, getHeight() / 2.0f, getWidth(), 
						getHeight(), 1, 1, getRotation());
				// The blink ends on key frame 3, and its timer restarts.
				if (currentBlinkAnimation.getKeyFrameIndex(runTime) == 3) {
					timeSinceLastBlinkMillis = System.currentTimeMillis();
					shouldBlink = false;
				}
			} else {
				batch.draw(currentBirdTexture, getX(), getY(), getWidth() / 2.0f,
					getHeight() / 2.0f, getWidth(), getHeight(), 1, 1,
					getRotation());
			}
			// More than 1.5 s after the last blink, a dead bird has a 20% chance per frame to
			// blink again.
			if (!isAlive() && System.currentTimeMillis() - timeSinceLastBlinkMillis > 1500) {
				if (Math.random() > 0.8) {
						shouldBlink = true;
				}
			}			
 		} else {
			batch.draw(flapAnimation.getKeyFrame(runTime), getX(), getY(),
				getWidth() / 2.0f, getHeight() / 2.0f, getWidth(), 
				getHeight(), 1, 1, getRotation());
		}
	}

	@Override
	public void setOnGround() {
		// Sinks the sprite 2 px into the ground.
		position.set(position.x, gameWorld.getGroundY() - height + 2); 
	}
	
	public boolean isCharred() {
		return isCharred;
	}

	public synchronized void setCharred(boolean isCharred) {
		this.isCharred = isCharred;
	}
}
