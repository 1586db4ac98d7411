/*
 * Base for drawable world objects: it keeps position, velocity, acceleration and their starting
 * copies, plus a list of bounding circles that subclasses fill and a collide sound. update() moves
 * the position and each circle by velocity*delta, and marks the object dead once it leaves the
 * view. collides() tests circle against circle and counts the first hit on a Bird. onRestart()
 * restores the start state through setPosition so the circles stay aligned.
 */
package com.brarino.GameObjects.generics;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.Bird;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class GameObject {

	/*====================================================================================================    
	 * Member variables                                                               
	 =====================================================================================================*/
	private final Sound DEFAULT_COLLIDE_SOUND = AssetLoader.soundGotHit;
	
	protected final TextureRegion textureRegion;
	protected Vector2 position;
	protected final float width;
	protected final float height;
	protected final Vector2 initPos;
	protected final GameWorld gameWorld;
	
	protected Vector2 velocity;
	protected final Vector2 initVelocity;
	protected Vector2 acceleration;
	protected final Vector2 initAcceleration;
	protected boolean isAlive;
	protected final ArrayList<Circle> boundingCircles;
	protected final float scaleFactor;
	
	protected float rotation;
	
	protected boolean hasCollided;
	protected long playSoundId;
	protected Sound playSound = DEFAULT_COLLIDE_SOUND;

	/*====================================================================================================    
	 * Constructor                                                               
	 =====================================================================================================*/
	public GameObject(TextureRegion textureRegion, GameWorld gameWorld, Vector2 position, Vector2 velocity, Vector2 acceleration, 
			float rotation, float scaleFactor) {
		this.textureRegion = textureRegion;
		// Position, velocity and acceleration are copied, so the caller's vectors are not shared;
		// the final init copies change only in place through the setters.
		this.position = new Vector2(position);
		
		// Size is the region's pixel size times scaleFactor, e.g. 64x32 at 1.5 gives 96x48.
		width = textureRegion.getRegionWidth()*scaleFactor;
		height = textureRegion.getRegionHeight()*scaleFactor;
		
		initPos=new Vector2(position);
		this.gameWorld=gameWorld;
		
		this.velocity = new Vector2(velocity);
		initVelocity = new Vector2(velocity);
		this.acceleration = new Vector2(acceleration);
		initAcceleration = new Vector2(acceleration);
		isAlive=true;
		boundingCircles = new ArrayList<Circle>();
		this.scaleFactor = scaleFactor;
		this.rotation = rotation;
		
		hasCollided = false;
		playSoundId = -1;
	}
	
	/*====================================================================================================    
	 * Public methods                                                               
	 =====================================================================================================*/
	public boolean isAlive() {
		return isAlive;
	}

	// returns true if any of this's bounding volumes collides with another's
	public boolean collides(GameObject object) {
		// Tests each pair of the other object's and this object's circles and stops at the first
		// overlap; if either side has no circles it returns false.
		Iterator<Circle> iterator = object.getBoundingCircles().iterator();
		while(iterator.hasNext()) {
			Circle objBoundingCircle = iterator.next();
			Iterator<Circle> iteratorMyBoundingCircles = boundingCircles.iterator();
			Circle myBoundingCircle;
			while(iteratorMyBoundingCircles.hasNext()) {
				myBoundingCircle = iteratorMyBoundingCircles.next();
				if(Intersector.overlaps(objBoundingCircle, myBoundingCircle)) {
					// Only the first overlap with a Bird counts a hit and plays the sound, until
					// onRestart clears hasCollided.
					if(object instanceof Bird && !hasCollided) {
						hasCollided = true;
						gameWorld.incNumHits();
						if(playSound!=null) AssetLoader.playSound(playSound);
					}
					return true;
				}
			}
		}
		return false;
	}

	public void update(float delta) {
		//update position and collision elements if alive
		if(isAlive){
			// cpy() keeps the stored velocity unscaled, and each circle gets the same offset so it
			// stays aligned with the sprite.
			position.add(velocity.cpy().scl(delta)); //new pos = old pos + velocity * delta
			Vector2 circlePos;
			for(Circle circle : boundingCircles) {
				circlePos = new Vector2(circle.x,circle.y);
				circle.setPosition(circlePos.add(velocity.cpy().scl(delta)));
			}
		}
		//dies if out of view (left side, top and ground level)
		if(isOutOfView()) isAlive=false;
	}
	
	public boolean isOutOfView() {
		// Inclusive at groundY, so an object placed by setOnGround (y = groundY - height + 2)
		// counts as out of view only when its height is 2 or less.
		return position.x < -width || position.y < -height || position.y >= gameWorld.getGroundY();
	}
	
	public List<Circle> getBoundingCircles(){
		return boundingCircles;
	}
	
	public void onRestart() {
		// Goes through setPosition and any override of it, so circles and attached parts move back
		// by the same offset; rotation returns to 0, not to the constructor's value.
		setPosition(initPos);
		rotation=0;
		velocity.set(initVelocity);
		acceleration.set(initAcceleration);
		isAlive=true;
		hasCollided = false;
	}
	
	public void render(SpriteBatch batch, float runTime) {
		// Drawn rotated by rotation degrees about its centre.
		batch.draw(textureRegion, position.x, position.y,
				width/2, height/2, width, height, 1, 1, rotation);
	}
	
	// draws the bounding circles
	public void renderCollisionElement(ShapeRenderer shapeRenderer) {
		for(Circle circle : boundingCircles) {
			// The caller must already have begun the ShapeRenderer.
			shapeRenderer.circle(circle.x, circle.y, circle.radius);
		}
	}
	


	/*====================================================================================================    
	 * Getters and Setters                                                               
	 =====================================================================================================*/
	public float getX() {
		return position.x;
	}
	public float getY() {
		return position.y;
	}
	public float getWidth() {
		return width;
	}
	public float getHeight() {
		return height;
	}
	
	public float getRotation() {
		return rotation;
	}
	
	// moves the bounding circles by the same offset as the object
	public void setPosition(Vector2 position) {
		// The offset is taken from the old position before it is overwritten, e.g. moving from
		// (10,5) to (30,5) shifts every circle by 20 in x.
		float diffX = position.x-this.position.x;
		float diffY = position.y - this.position.y;
		for(Circle circle : boundingCircles) {
			circle.setPosition(circle.x+diffX, circle.y+diffY);
		}
		this.position.set(position.x,position.y);
	}
	
	public void setOnGround() {
		// Goes through setPosition, so bounding circles move too. The bottom edge sits 2 px past
		// groundY.
		setPosition(new Vector2(position.x, gameWorld.getGroundY()-height+2));
	}
	
	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}
	
	public Vector2 getVelocity() {
		// Returns the live vector, while setVelocity copies into it, so callers keep their own
		// vector.
		return velocity;
	}

	public void setVelocity(Vector2 velocity) {
		this.velocity.set(velocity);
	}

	public Vector2 getAcceleration() {
		return acceleration;
	}

	public void setAcceleration(Vector2 acceleration) {
		this.acceleration.set(acceleration);
	}
	
	public Vector2 getInitPos() {
		return initPos;
	}

	public void setInitPos(Vector2 initPos) {
		// Changes where the next onRestart puts the object without moving it now.
		this.initPos.set(initPos);
	}

	public Vector2 getInitVelocity() {
		return initVelocity;
	}

	public void setInitVelocity(Vector2 initVelocity) {
		this.initVelocity.set(initVelocity);
	}

	public Vector2 getInitAcceleration() {
		return initAcceleration;
	}

	public void setInitAcceleration(Vector2 initAcceleration) {
		this.initAcceleration.set(initAcceleration);
	}
}
