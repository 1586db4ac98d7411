/*
 * Base for enemies that split each frame between attacking and moving. update() calls the
 * subclass's attack() every frame while alive. It runs GameObject movement and the out-of-view
 * check only while isAttacking is false, so a subclass halts itself by setting that flag.
 * numAttacks and isAttacking are shared with subclasses and cleared by onRestart.
 */
package com.brarino.GameObjects.generics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.gameworld.GameWorld;
import com.brarino.screens.GameScreen;

public abstract class Enemy extends GameObject {
	
	/*====================================================================================================    
	 * Member Variables                                                               
	 =====================================================================================================*/
	protected float minBoundY = 0f;
	/**
	 * Vertical range for isWithinYBounds, both ends inclusive; it defaults to 0..screen height
	 * until setYBounds replaces it.
	 */
	protected float maxBoundY = GameScreen.getScreenHeight();
	protected boolean isAttacking;
	protected int numAttacks;

	/*====================================================================================================    
	 * Constructor                                                               
	 =====================================================================================================*/
	public Enemy(TextureRegion textureRegion, GameWorld gameWorld, Vector2 position, Vector2 velocity,
			Vector2 acceleration, float scaleFactor) {
		super(textureRegion, gameWorld, position, velocity, acceleration, 0, scaleFactor);
		isAlive=true;
		isAttacking = false;
		numAttacks = 0;
	}
	
	/*====================================================================================================    
	 * Public Methods                                                               
	 =====================================================================================================*/
	
	public boolean isWithinYBounds(float y) {
		return y>=minBoundY && y<=maxBoundY;
	}
	
	/*====================================================================================================    
	 * Overriden Methods                                                               
	 =====================================================================================================*/
	@Override
	public void update(float delta) {
		if(isAlive) {
			attack(delta);
			// Skipping super.update while attacking also skips the position step and the
			// out-of-view kill, so an attacking enemy stays alive wherever it stands.
			if(!isAttacking) super.update(delta);
		}
	}
	public void updateReady(float runTime) {}
	
	@Override
	public void onRestart() {
		super.onRestart();
		// Counters are reset after super.onRestart, which restores position, velocity and the
		// alive flag.
		numAttacks = 0;
		isAttacking = false;
	}
	
	/*====================================================================================================    
	 * Abstract Methods                                                               
	 =====================================================================================================*/
	
	protected abstract void attack(float delta);
	
	/*====================================================================================================    
	 * Setters & Getters                                                               
	 =====================================================================================================*/
	public void setYBounds(float minY, float maxY) {
		minBoundY = minY;
		maxBoundY = maxY;
	}
}
