/*
 * Adds one separately drawn, rotatable weapon sprite to an enemy. update(), setPosition() and
 * onRestart() each recompute the weapon's position as the body position plus the offsets times
 * scaleFactor, so it moves with the body. Subclasses are left to drive weaponRotation. render()
 * draws the weapon before the body.
 */
package com.brarino.GameObjects.generics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.gameworld.GameWorld;

public abstract class EnemyOneWeapon extends Enemy {
	
	/*====================================================================================================    
	 * Member Variables
	 =====================================================================================================*/
	protected final TextureRegion weaponRegion;
	/**
	 * Offsets are in unscaled sprite pixels and every use multiplies them by scaleFactor, e.g. -55
	 * at scale 0.5 puts the weapon 27.5 px left of the body's x.
	 */
	protected final float weaponPosOffsetX, weaponPosOffsetY;
	
	protected Vector2 weaponPosition;
	protected final float initWeaponRotation;
	protected float weaponRotation;
	protected final float weaponWidth, weaponHeight;
	
	/**
	 * This copy is taken in the constructor, before any subclass moves the body, for example onto
	 * the ground.
	 */
	protected final Vector2 initWeaponPosition;

	/*====================================================================================================    
	 * Constructor                                                               
	 =====================================================================================================*/
	public EnemyOneWeapon(TextureRegion enemyRegion, TextureRegion weaponRegion, GameWorld gameWorld,
			Vector2 position, Vector2 velocity, Vector2 acceleration, float scaleFactor,
			float weaponPosOffsetX, float weaponPosOffsetY, float initWeaponRotation) {
		super(enemyRegion, gameWorld, position, velocity, acceleration, scaleFactor);
		this.weaponRegion = weaponRegion;
		this.weaponPosOffsetX = weaponPosOffsetX;
		this.weaponPosOffsetY = weaponPosOffsetY;
		weaponPosition = new Vector2(getX()+weaponPosOffsetX*scaleFactor, getY()+weaponPosOffsetY*scaleFactor);
		this.initWeaponRotation = initWeaponRotation;
		weaponRotation = initWeaponRotation;
		weaponWidth = weaponRegion.getRegionWidth()*scaleFactor;
		weaponHeight = weaponRegion.getRegionHeight()*scaleFactor;
		initWeaponPosition = new Vector2(weaponPosition);
	}

	/*====================================================================================================    
	 * Overridden Methods                                                               
	 =====================================================================================================*/
	@Override
	public void update(float delta) {
		super.update(delta);
		// This runs after Enemy.update, so the weapon follows this frame's movement.
		updateWeaponPosition();
	}

	@Override
	public void render(SpriteBatch batch, float runTime) {
		// The weapon is drawn first so the body is drawn over it, and it turns about its own
		// centre by weaponRotation degrees.
		batch.draw(weaponRegion, weaponPosition.x, weaponPosition.y, 
				weaponWidth/2, weaponHeight/2, weaponWidth, weaponHeight, 1, 1, weaponRotation);
		super.render(batch, runTime);
	}
	
	@Override 
	public void setPosition(Vector2 position) {
		super.setPosition(position);
		weaponPosition.set(getX()+weaponPosOffsetX*scaleFactor, getY()+weaponPosOffsetY*scaleFactor);
	}
	
	protected void updateWeaponPosition() {
		weaponPosition.set(getX()+weaponPosOffsetX*scaleFactor, getY()+weaponPosOffsetY*scaleFactor);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// The updateWeaponPosition call below overwrites this with a value taken from the restored
		// body position, so the weapon ends up at body plus offset.
		weaponPosition.set(initWeaponPosition);
		weaponRotation = initWeaponRotation;
		updateWeaponPosition();
	}
	
	/*====================================================================================================    
	 * Setters & Getters                                                               
	 =====================================================================================================*/
	public Vector2 getWeaponPosition() {
		// Returns the live vector, so a caller's changes move the weapon until the next update.
		return weaponPosition;
	}

	public float getWeaponRotation() {
		return weaponRotation;
	}

	
	
	
}
