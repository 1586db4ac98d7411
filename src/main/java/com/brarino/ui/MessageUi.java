/*
 * Draws the results screen shown after a practice round and routes taps from it. Each frame, draw
 * grades the round by the world's practice hit count into a star image and message, then stacks
 * the star, message, instructions and a random tip down the centre, followed by a single menu
 * button. The first draw of each showing arms a one-second timer that blocks both touch handlers.
 * After that, a tap off the button restarts the world into READY, while a release on the button
 * returns to MENU. Both exits clear isVisible, so the next showing re-arms the timer and picks a
 * new tip.
 */
package com.brarino.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.common.helpers.FontDrawer;
import com.brarino.common.ui.uielements.ButtonContainer;
import com.brarino.common.ui.uielements.ContentButton;
import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.gameworld.GameWorld;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MessageUi implements AbstractUi {
	/**
	 * Shrinks the menu button relative to its texture on top of the screen scale factor: a
	 * 200-pixel-wide region at scaleFactor 1.5 gives a 200 × 1.5 × 0.4 = 120-pixel button.
	 */
	private static final float ADD_BUTTON_SCALE_FACTOR = 0.4f;
	
	private static final String TO_PLAYER_TEXT_FLAWLESS = "Flawless display Soldier!\nLooks like you're ready\nfor the big time!";
	private static final String TO_PLAYER_TEXT_NOT_BAD = "Not bad Soldier!\nPractice a little more\nand you'll be ready\nfor the real thing.";
	private static final String TO_PLAYER_TEXT_RESPECTABLE = "Respectable display Soldier!\nLooks like you may be ready\nfor the real thing.";
	private static final String TO_PLAYER_TEXT_POOR = "Looks Like you \nneed some work Soldier!\n Keep practicing!";
	private static final String TO_PLAYER_INSTRUCTIONS = "Click the Menu button to go\nback or tap anywhere\nelse to continue practicing";
	/**
	 * Tip numbers shown to the player are one-based, so tip n is TIPS[n - 1].
	 */
	private static final String[] TIPS = new String[] {
		"Stay low so you have\ntime to dodge bombs",
		"Enemies will try to track\nyour position so don't stay\n in one place too long.",
		"Use screen taps to dodge\n the Jet and Tank attacks",
		"Swipe the screen to dodge\nbomb attacks",
		"Don't let the planes hit you!"};
	
	/**
	 * Single worker thread whose only job here is running the one-second input unpause tasks.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	private final TextureRegion bronzeTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARBRONZE);
	private final TextureRegion silverTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARSILVER);
	private final TextureRegion goldTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARGOLD);
	private final TextureRegion platinumTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARPLATINUM);
	private final TextureRegion bgTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_GREENBLOCK);
	private final TextureRegion menuTextTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTMENU);
	private final TextureRegion emptyButtonUpTexture = 	AssetLoader.emptyButtonUpTexture;
	private final TextureRegion emptyButtonDownTexture = AssetLoader.emptyButtonDownTexture;
	
	private final GameWorld gameWorld;
	private final ContentButton menuButton;
	private final ButtonContainer buttonContainer;
	
	private TextureRegion starTexture;
	/**
	 * False means the next draw is the first of a new showing; draw sets it and whichever touch
	 * leaves the screen clears it.
	 */
	private boolean isVisible;
	/**
	 * Volatile because the scheduler thread clears it while the touch handlers read it on the
	 * render thread.
	 */
	private volatile boolean inputPaused;
	/**
	 * One-based tip chosen once per showing, in the range 1 to TIPS.length.
	 */
	private int tipsNumber;
	
	/**
	 * Creates a new pop up UI with a button to go back to the main menu
	 * @param gameWorld
	 * @param scaleFactor
	 */
	public MessageUi(GameWorld gameWorld, float scaleFactor) {
		float stdButtonWidth = emptyButtonUpTexture.getRegionWidth() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;
		float stdButtonHeight = emptyButtonUpTexture.getRegionHeight() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;

		this.gameWorld = gameWorld;
		menuButton = new ContentButton(0, 0, stdButtonWidth, stdButtonHeight, 
				emptyButtonUpTexture, emptyButtonDownTexture, menuTextTexture, -1, 0);
		List<GeneralButton> menuButtons = new ArrayList<GeneralButton>();
		// The menu button is the only entry in the container and the only target the touch
		// handlers hit-test.
		menuButtons.add(menuButton);
		buttonContainer = new ButtonContainer(10, 10, menuButtons);
		isVisible = false;   
		inputPaused = false;
	}
	
	@Override
	public void draw(SpriteBatch batch, float delta) {
		String textString;
		String tipsText;
		Vector2 curPos = new Vector2(GameScreen.getScreenWidth()/2, 20);
		
		//a timer to pause the inputs for 1 second
		//this prevents instantaneous transition to menuUI
		if (!isVisible){
			// Constructing the task sets inputPaused at once on this thread, and its run clears it
			// a second later on the scheduler thread.
			scheduler.schedule(new TimerScheduleTask(), 1000L, TimeUnit.MILLISECONDS);
			isVisible = true;
			// Math.random() is below 1, so the product lies in [0, 5) for five tips; 0.73 gives
			// 3.65, which casts to 3, and adding one gives tip 4.
			tipsNumber = (int) (Math.random() * (TIPS.length - 1 + 1)) + 1;
		}
		
		batch.draw(bgTexture, 0, 0, GameScreen.getScreenWidth(), GameScreen.getScreenHeight());
        
		// Grading runs every frame from the current hit count: 10 or more hits is bronze, 5 to 9
		// silver, 1 to 4 gold and none platinum.
		if (gameWorld.getNumHitsPractice() >= 10){
			textString = TO_PLAYER_TEXT_POOR;
			starTexture = bronzeTexture;
		}
		else if (gameWorld.getNumHitsPractice() >= 5){
			textString = TO_PLAYER_TEXT_NOT_BAD;
			starTexture = silverTexture;
		}
		else if (gameWorld.getNumHitsPractice() >= 1){
			textString = TO_PLAYER_TEXT_RESPECTABLE;
			starTexture = goldTexture;
		}
		else {
			textString = TO_PLAYER_TEXT_FLAWLESS;	
			starTexture = platinumTexture;
		}
		
		//draw the number of stars / rating
		batch.draw(starTexture, 
				curPos.x - starTexture.getRegionWidth()/2, curPos.y, 
				starTexture.getRegionWidth(), starTexture.getRegionHeight());
		// Each block starts below the previous one, so y grows by the drawn height plus a small
		// gap.
		curPos.y += starTexture.getRegionHeight() + 5;
		
		//draw the rating description - Good job, keep practicing, etc
		Vector2 textSize = FontDrawer.drawLinesCentered(batch, textString, curPos.x, curPos.y, 0.3f, -0.3f);
		curPos.y += textSize.y + 5;
		
		//draw the instructions on how to go back, play again, etc
		textSize = FontDrawer.drawLinesCentered(batch, TO_PLAYER_INSTRUCTIONS, curPos.x, curPos.y, 0.2f, -0.2f);
		curPos.y += textSize.y + 10;
		
		//draw the tips to get better at the game
		tipsText = "Tip #" + tipsNumber + ": " + TIPS[tipsNumber - 1];
		FontDrawer.drawLinesCentered(batch, tipsText, curPos.x, curPos.y, 0.2f, -0.2f); 
		
		buttonContainer.drawHorizontal(batch);
	}
	
	@Override
	public GameState getGameState() {
		return GameState.MESSAGESCREEN;
	}
    
    @Override
    public void handleTouchDown(int screenX, int screenY) {
	    if (!inputPaused) {
	   
	    	// A touch on the menu button only plays the click, and the state change waits for the
	    	// matching release in handleTouchUp.
	    	if (menuButton.setTouchDown(screenX, screenY)) {
	            AssetLoader.playSound(AssetLoader.soundClick);
	    	}
	    	else {
			    // Any touch off the button leaves at once. Clearing isVisible lets the next
			    // showing re-arm the pause timer, and the world is restarted before being set to
			    // READY.
			    isVisible = false;
			    gameWorld.restart();
			    gameWorld.setGameState(GameState.READY);
	    	}
	    }
    }

    @Override
    public void handleTouchUp(int screenX, int screenY) {
        if (!inputPaused) {
        	// Releasing on the button is what leaves for the menu; releases elsewhere do nothing
        	// here.
        	if (menuButton.setTouchUp(screenX, screenY)) {
        			 isVisible = false;
    			 gameWorld.setGameState(GameState.MENU);
        	}
        }
    }
    
    @Override
    public void handleTouchDragged(int screenX, int screenY) {
			
    }
    
    /**
     * Pausing happens in the constructor rather than in run, so input is blocked from the moment
     * the task is scheduled until run fires.
     */
    private class TimerScheduleTask implements Runnable {
    	public TimerScheduleTask() {
    		inputPaused = true;
    	}
    	public void run() {
    		inputPaused = false;
    	}	
    }
}
