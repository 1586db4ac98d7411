/*
 * Draws the ready screen: a survive title, a tap instruction image, a sliding swipe instruction
 * image and a start prompt, stacked down the centre. The swipe image loops from the tap image's
 * left edge toward the screen centre at a fixed speed. Each frame's delta advances it, and it
 * snaps back once it reaches a stop point. Any touch sets the world to RUNNING.
 */
package com.brarino.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brarino.common.helpers.FontDrawer;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.gameworld.GameWorld;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

public class ReadyUi implements AbstractUi {
	private static final float ADD_SCALE_FACTOR = 0.68539f;
	private static final String TEXT = "Tap Screen To Start";
	/**
	 * Pixels per second the swipe image slides; multiplying by delta keeps the speed independent
	 * of frame rate.
	 */
	private final float swipeSpeedPxPerSec = 55;
	
	private final float startPosX;
	private final float startPosY;
	private final float initTexturePosX;
	private final float stopPosX;
	private final TextureRegion surviveTextTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTSURVIVE);
	private final TextureRegion tapInstructions = AssetLoader.tapinstr;
	private final TextureRegion swipeInstructions = AssetLoader.swipeinstr;
	
	private final float scaleFactor;
    private GameWorld gameWorld;
    private float currentSwipePositionX;

    public ReadyUi(GameWorld gameWorld, float scaleFactor){
    	 this.gameWorld = gameWorld;
    	 this.scaleFactor = scaleFactor;
    	 
    	 startPosX = GameScreen.getScreenWidth()/2;
    	 startPosY = 70;
    	 
    	 //tap instruction image starts here
    	 initTexturePosX = startPosX - tapInstructions.getRegionWidth()/2;
    	 //swipe instructions start where the tap instructions do and move toward the center of the screen
    	 //0.5f is scaling to do less swiping.
    	 stopPosX = initTexturePosX + (startPosX - initTexturePosX)*0.5f;
    	 currentSwipePositionX = initTexturePosX;
	}

	@Override
	public void draw(SpriteBatch batch, float delta) {
    	float currentPosX = startPosX;
    	float currentPosY = startPosY;
    	
    	float tapInstructionsWidth = tapInstructions.getRegionWidth()*scaleFactor;
    	float tapInstructionsHeight = tapInstructions.getRegionHeight()*scaleFactor;
    	
    	float swipeInstructionsWidth = swipeInstructions.getRegionWidth()*scaleFactor;
    	float swipeInstructionsHeight = swipeInstructions.getRegionHeight()*scaleFactor;    	
    	
    	float surviveInstructionsWidth = surviveTextTexture.getRegionWidth()*scaleFactor;
    	float surviveInstructionsHeight = surviveTextTexture.getRegionHeight()*scaleFactor;
    	
    	//draw the word survive at the top of the screen
    	batch.draw(surviveTextTexture, currentPosX-surviveInstructionsWidth/2, currentPosY,  
    			surviveInstructionsWidth, surviveInstructionsHeight);
    	// Each element advances y by 1.5 times its own scaled height, leaving half a height of
    	// space before the next.
    	currentPosY += surviveInstructionsHeight*1.5;
    	
    	//tap to continue
    	batch.draw(tapInstructions, initTexturePosX, currentPosY, tapInstructionsWidth, tapInstructionsHeight);
    	// The position moves before the swipe image is drawn, so each frame shows the image
    	// already advanced by this frame's delta.
    	currentSwipePositionX += swipeSpeedPxPerSec*delta;
    	currentPosY += tapInstructionsHeight*1.5;
    	
    	//swipe instruction
    	batch.draw(swipeInstructions, 
    		currentSwipePositionX, currentPosY, 
    		swipeInstructionsWidth/2, swipeInstructionsHeight/2, 
    		swipeInstructionsWidth, swipeInstructionsHeight,
    		1, 1, 0);
    	currentPosY += swipeInstructionsHeight*1.5;
    	
    	FontDrawer.drawStringCentered(batch, TEXT, currentPosX, currentPosY);     
    	
    	//move the image back to the beginning once it reaches the stop position
    	if (currentSwipePositionX >= stopPosX)
    		currentSwipePositionX = initTexturePosX;
	}

	@Override
	public GameState getGameState() {
        return GameState.READY;
    }
	
    @Override
    public void handleTouchDown(int screenX, int screenY) {
        	// Any touch starts play, with no position check.
        	gameWorld.setGameState(GameState.RUNNING);    		
    }

    @Override
    public void handleTouchUp(int screenX, int screenY) {
    }
    
    @Override
    public void handleTouchDragged(int screenX, int screenY) {    			
    }
    
}
