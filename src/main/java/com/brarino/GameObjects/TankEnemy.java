/*
 * Ground enemy that drives until it reaches a stop line, halts, turns its gun toward the bird and
 * fires one round, for at most two shots. attack() runs each frame through Enemy.update and keeps
 * a two-phase state in attackInitialized. The first call fixes targetAimAngle and sets
 * isAttacking, which stops movement. Later calls turn the gun at rotationSpeedDegPerSec until the
 * aim is reached and then fire. While the tank moves again, update() swings the gun back toward 0.
 */
package com.brarino.GameObjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.generics.EnemyOneWeapon;
import com.brarino.GameObjects.handlers.ProjectileHandler;
import com.brarino.common.utils.CoordinateTransformations;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

public class TankEnemy extends EnemyOneWeapon {
	
	/*====================================================================================================    
	 * Static Member Variables                                                               
	 =====================================================================================================*/
	private static final float initweaponRotation=0f;
	private static final float weaponPosOffsetX = -55;
	private static final float weaponPosOffsetY = -40;
	
	/*====================================================================================================    
	 * Member variables                                                               
	 =====================================================================================================*/
	private long tankRunningId;
	private final float bulletSpeedPxSec;
	private final float rotationSpeedDegPerSec;
	private final TextureRegion tankRoundRegion;
	
	/**
	 * An attack may start only once the tank's x is at or below this value; it starts at screen
	 * width minus tank width and drops by half a width per shot, e.g. 800-100=700, then 650.
	 */
	private float stopPointX;
	private boolean attackInitialized;
	private float targetAimAngle;
	
	/*====================================================================================================    
	 * Constructor                                                               
	 =====================================================================================================*/
	public TankEnemy(GameWorld gameWorld, Vector2 position, Vector2 velocity, Vector2 acceleration, float scaleFactor) {
		super(AssetLoader.tank, AssetLoader.tankGun, gameWorld, position, velocity, acceleration, scaleFactor, weaponPosOffsetX, weaponPosOffsetY, initweaponRotation);
		bulletSpeedPxSec = 250f;
		rotationSpeedDegPerSec = 15f;
		tankRoundRegion = AssetLoader.tankRound;
		
		stopPointX = GameScreen.getScreenWidth() - getWidth();
		attackInitialized=false;
		targetAimAngle=0;
		
		setOnGround();
		
		// Eight circles of radius width/8, centred at x+i*width/8 on a line at 0.8 of the height;
		// they are built after setOnGround, so they start at the grounded position.
		int numCircles=8;
		for(int i=0;i<numCircles;i++) {
			Circle boundingCircle = new Circle(getX()+(width/8f)*i, getY()+height*0.8f, width/8f);
			boundingCircles.add(boundingCircle);
		}
	}
	
	/*====================================================================================================    
	 * Overridden methods                                                               
	 =====================================================================================================*/
	
	@Override
	protected void attack(float delta) {
		if(numAttacks<2&&getX()<=stopPointX) {
			if(!attackInitialized) {
				Bird bird = gameWorld.getBird();
				Vector2 birdPredictedPos = gameWorld.getObfuscatedBirdPosition();
				Vector2 birdCenterPosition = new Vector2(birdPredictedPos.x + bird.getWidth()/2, birdPredictedPos.y+bird.getHeight()/2);
				Vector2 gunCenterPosition = new Vector2(weaponPosition.x+weaponWidth/2, weaponPosition.y+weaponHeight/2);
				// The aim runs from the gun's centre to the centre of the bird's box, and absolute
				// differences keep atan2 within 0..90 degrees whichever side the bird is on, e.g.
				// dx=100, dy=100 gives 45.
				float diffX = Math.abs(gunCenterPosition.x-birdCenterPosition.x);
				float diffY = Math.abs(gunCenterPosition.y-birdCenterPosition.y);
				targetAimAngle = (float)Math.toDegrees(Math.atan2(diffY, diffX));
				attackInitialized=true;
				isAttacking = true;
			}
			else { //attack initialized
				// Turns in steps of 15*delta degrees (0.25 at delta 1/60), so 45 degrees takes
				// about 3 s; if the next step would reach or pass the target, or the gun already
				// points past it, it fires at the current angle.
				if(weaponRotation+rotationSpeedDegPerSec*delta<targetAimAngle) {
					weaponRotation+=rotationSpeedDegPerSec*delta;
				}
				else {
					
					ProjectileHandler projectileHandler = gameWorld.getProjectileHandler();
					float vx = (float) (bulletSpeedPxSec*Math.cos(Math.toRadians(weaponRotation)));
					float vy = (float) (bulletSpeedPxSec*Math.sin(Math.toRadians(weaponRotation)));
					float pRotation = 270f+weaponRotation;
					Vector2 originPosition = new Vector2(weaponPosition.x+weaponWidth/2,weaponPosition.y+weaponHeight/2);
					// Round velocity is the negated (cos, sin) of the gun angle scaled by 250
					// px/s.
					Vector2 pvelocity = new Vector2(-vx, -vy);
					Vector2 pacceleration = new Vector2();
					Vector2 pPosition;
					// The spawn point is the gun's corner rotated about the gun's centre by the
					// current angle, so it follows the turned sprite.
					if(weaponRotation>0) {
						pPosition = CoordinateTransformations.rotateAboutOrigin(weaponPosition.x, weaponPosition.y+2,
							originPosition.x, originPosition.y, weaponRotation);
					}
					else {
						pPosition = new Vector2(weaponPosition.x,weaponPosition.y-1);
					}
					AssetLoader.soundTankRound2.play(0.4f);
					projectileHandler.addGameObject(new Projectile(tankRoundRegion, gameWorld, pPosition, pvelocity, pacceleration, pRotation, 1f, true));
					stopPointX-=getWidth()*0.5f;
					attackInitialized=false;
					numAttacks++;
					isAttacking = false;
					// The gun snaps to the exact target after firing, and since isAttacking is now
					// false, update() lowers it back to 0.
					weaponRotation=targetAimAngle;
				}
			}
		}	
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// This runs after super.update, once movement has resumed; the clamp keeps a last small
		// step from going below 0.
		if(!isAttacking&&weaponRotation>0) {
			if(weaponRotation-rotationSpeedDegPerSec*delta>=0) {
				weaponRotation-=rotationSpeedDegPerSec*delta;
			}
			else {
				weaponRotation = 0f;
			}
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		// super.onRestart restores initPos, which was captured before the constructor's
		// setOnGround, so the tank is put back on the ground here.
		setOnGround();
		attackInitialized=false;
		targetAimAngle=0;
		stopPointX = GameScreen.getScreenWidth() - getWidth();
	}
}
