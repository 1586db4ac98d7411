/*
 * Holds a list of game objects for one GameWorld and drives them each frame: update drops dead
 * objects and advances the rest, while collides, render and renderCollisionElement walk the same
 * list. Every method here synchronizes on the handler, so these calls do not interleave with each
 * other on the list, whatever thread adds, updates, draws or clears.
 */
package com.brarino.GameObjects.handlers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.brarino.GameObjects.CargoPlaneProjectile;
import com.brarino.GameObjects.generics.GameObject;
import com.brarino.gameworld.GameWorld;

import java.util.ArrayList;
import java.util.Iterator;

public class GameObjectHandler {
	
	protected GameWorld gameWorld;
	protected ArrayList<GameObject> gameObjectList;
	
	public GameObjectHandler(GameWorld gameWorld) {
		gameObjectList = new ArrayList<GameObject>();
		this.gameWorld = gameWorld;
		
	}
	
	public synchronized void addGameObject(GameObject gameObject){
		gameObjectList.add(gameObject);
	}
	
	public synchronized void update(float delta) {
		
		Iterator<GameObject> iter = gameObjectList.iterator();

		while (iter.hasNext()) {
			GameObject gameObject = iter.next();
			if (!gameObject.isAlive()) {
				// A removed dead CargoPlaneProjectile lowers the world's count of bomb attacks
				// once, at the moment of removal.
				if (gameObject instanceof CargoPlaneProjectile)
					gameWorld.decNumBombAttacks();
				iter.remove();
			} else {
				gameObject.update(delta);
			}
		}
	}
	
	public synchronized boolean collides(GameObject collider) {
		for(GameObject gameObject : gameObjectList){
			// Stops at the first object that reports a hit; an empty list never collides.
			if(gameObject.collides(collider)) return true;
		}
		return false;
	}
	
	public synchronized void onRestart() {
		gameObjectList.clear();
	}

	public synchronized void render(SpriteBatch batch, float runTime) {
		for(GameObject gameObject : gameObjectList){
			gameObject.render(batch, runTime);
		}
	}
	
	public synchronized void renderCollisionElement(ShapeRenderer shapeRenderer){
		for(GameObject gameObject : gameObjectList){
			gameObject.renderCollisionElement(shapeRenderer);

		}		
	}
	
}
