/*
 * Uses the base handler's list, update, collision checks and rendering unchanged for projectiles.
 */
package com.brarino.GameObjects.handlers;

import com.brarino.gameworld.GameWorld;

public class ProjectileHandler extends GameObjectHandler{

	public ProjectileHandler(GameWorld gameWorld){
		super(gameWorld);
		
	}
	
}
