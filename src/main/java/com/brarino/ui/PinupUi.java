/*
 * Shows a sponsor screen with a scaled logo at the top, a full-width bulletin board of pinup ads
 * under it, and a back button below the board. The board is built from the shared ad handler on
 * the first draw after each entry. It receives every touch the back button does not claim.
 * Releasing on the back button restores the game state that was active before this screen and
 * tears the board down, and the next draw builds a fresh one.
 */
package com.brarino.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brarino.GameObjects.handlers.PinupAdHandler;
import com.brarino.common.ui.uielements.BulletinBoard;
import com.brarino.common.ui.uielements.ButtonContainer;
import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.gameworld.GameWorld;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

import java.util.ArrayList;
import java.util.List;

// This class will display the sponsors screen
public class PinupUi implements AbstractUi {
	/**
	 * Back button size is texture size × scaleFactor × 0.5, so a 160-pixel region at scaleFactor 1
	 * gives an 80-pixel button.
	 */
	private static final float ADD_BUTTON_SCALE_FACTOR = 0.5f;
	
	/**
	 * Null until the first draw, which is why both touch handlers check it before forwarding.
	 */
	private BulletinBoard bulletinBoard;
	private final float logoPosX;
	private final float logoPosY;
	private final float bulletinWidth;
	private final float bulletinHeight;
	private final float bulletinPosX;
	private final float bulletinPosY;
	
	private final TextureRegion logoTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTPINUPLARGE);
	private final TextureRegion backTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONREPLAY);
	private final TextureRegion backTextureClicked = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONREPLAYCLICKED);
	
	private final float scaleFactor;
	private final GameWorld gameWorld;
	private final GeneralButton backButton;
	private final ButtonContainer gameButtonContainer;
	private final PinupAdHandler sponsorAdHandler;
	
	private boolean visible;
	
	public PinupUi(GameWorld gameWorld, PinupAdHandler ads, float scaleFactor) {
	    float stdButtonWidth = backTexture.getRegionWidth() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;
	    float stdButtonHeight = backTexture.getRegionHeight() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;
	    
	    this.scaleFactor = scaleFactor;
	    this.gameWorld = gameWorld;
	    
	    backButton = new GeneralButton(0, 0, 
                stdButtonWidth, stdButtonHeight, backTexture, backTextureClicked);
        List<GeneralButton> menuButtons = new ArrayList<GeneralButton>();
        menuButtons.add(backButton);
        
	    gameButtonContainer = new ButtonContainer(0, 0, menuButtons);
	    
	    // Centres the logo using its scaled width, the same size draw uses for it.
	    logoPosX = GameScreen.getScreenWidth()/2 - (logoTexture.getRegionWidth() * scaleFactor)/2;
        logoPosY = 10;
        bulletinWidth = GameScreen.getScreenWidth();
        // The board spans the whole screen width, so bulletinPosX works out to 0, and it has a
        // fixed height of 430.
        bulletinHeight = 430;
        bulletinPosX = GameScreen.getScreenWidth()/2 - bulletinWidth/2;
        // Places the board 2 pixels under the logo's unscaled height; with a 100-pixel region the
        // board starts at 10 + 100 + 2 = 112.
        bulletinPosY = logoPosY + logoTexture.getRegionHeight() + 2;
        
	    sponsorAdHandler = ads;
	    
	    visible = false;
	}

	@Override
	public GameState getGameState() {
		return GameState.SPONSORS;
	}

	@Override
	public void draw(SpriteBatch batch, float delta) {
		float logoTextureWidth =  logoTexture.getRegionWidth() * scaleFactor;
        float logoTextureHeight = logoTexture.getRegionHeight() * scaleFactor;
        
        float currentPosX = logoPosX;
	    float currentPosY = logoPosY;
        
        // visible is false on first show and after each exit through the back button, so each
        // visit makes a new board. The old one was removed from the handler's observers on exit.
        if (!visible){
        	visible = true;
        	bulletinBoard = new BulletinBoard(sponsorAdHandler, bulletinPosX, bulletinPosY, bulletinWidth, bulletinHeight);
        	bulletinBoard.setVisible(true);
        }
         
        batch.draw(logoTexture, currentPosX, currentPosY, logoTextureWidth, logoTextureHeight);
        bulletinBoard.draw(batch, delta); 
        
	    currentPosX = GameScreen.getScreenWidth()/2 - gameButtonContainer.getWidth()/2;
	    // currentPosY already holds logoPosY, so the button lands at 10 plus the board's reported
	    // top and height; a board at 112 with height 430 puts it at 552.
	    currentPosY += bulletinBoard.getPosY() + bulletinBoard.getHeight();
	    
	    gameButtonContainer.setPosX(currentPosX);
	    gameButtonContainer.setPosY(currentPosY);
	    gameButtonContainer.drawHorizontal(batch);	    
	}

	@Override
	public void handleTouchDown(int screenX, int screenY) {
        if (backButton.setTouchDown(screenX, screenY)) {
            AssetLoader.playSound(AssetLoader.soundClick);
        } 
        //if the touch is not on one of the button,
        //then it's on the bulletin board
        //let's process the touch
        else if (bulletinBoard !=null){
        	bulletinBoard.handleTouchDown(screenX, screenY);
        }
	}

	@Override
	public void handleTouchUp(int screenX, int screenY) {
	    if (backButton.setTouchUp(screenX, screenY)) {
	        // Returns to whatever state was active before this screen, then hides the board and
	        // clears visible so the next entry rebuilds it. The old board no longer hears the ads.
	        gameWorld.setGameState(gameWorld.getLastGameState());
	        visible = false;
	        bulletinBoard.setVisible(false);
	        sponsorAdHandler.deleteObserver(bulletinBoard);
	    }	
	    else if (bulletinBoard != null) {
	    	bulletinBoard.handleTouchUp(screenX, screenY);
	    }		
	}

	@Override
	public void handleTouchDragged(int screenX, int screenY) {
		
		
	}

}
