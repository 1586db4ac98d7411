/*
 * Shows the game-over panel with the score, high score, an award star picked from the score, and
 * the buttons that act on the finished run. The constructor builds every button once and fixes the
 * layout from the unscaled panel texture, the screen size and the scale factor. Each frame, draw
 * repositions the main button row and reads GameWorld flags to decide whether to show the sign-out
 * button, the "new" arrow, the no-ads button and the update button. Touch-down runs through the
 * buttons until one accepts the press. Touch-up sends the first matching release to a GameWorld
 * call or state change.
 */
package com.brarino.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.common.helpers.FontDrawer;
import com.brarino.common.ui.actions.OpenUriAction;
import com.brarino.common.ui.actions.PurchaseItemAction;
import com.brarino.common.ui.uielements.ButtonContainer;
import com.brarino.common.ui.uielements.ContentButton;
import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.common.ui.uielements.SocialMediaButtonContainer;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;
import com.me.soldierbird.SoldierBirdGame;

import java.util.ArrayList;
import java.util.List;

public class GameOverUi implements AbstractUi {
	
	/**
	 * Main-row buttons (replay, leaderboard, pinup) are the empty button texture scaled by the
	 * screen scale factor and then by this; a 178 px wide texture at scale 1 gives about 122 px.
	 */
	private static final float ADD_BUTTON_SCALE_FACTOR = .68539f;
	/**
	 * Side buttons (share, menu, no-ads) use this smaller factor; the same 178 px texture at scale
	 * 1 gives 106.8 px.
	 */
	private static final float ADD_SIDE_BUTTON_SCALE_FACTOR = .6f;
	private final TextureRegion newTextTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTNEW);
	private final TextureRegion updateTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONUPDATE);
	private final TextureRegion arrowTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ARROW);
	private final TextureRegion menuTextTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTMENU);
	private final TextureRegion pinTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONPIN);
	private final TextureRegion pinDownTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONPINCLICKED);
	private final TextureRegion noAdsTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONNOADS);
	private final TextureRegion noAdsClickedTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONNOADSCLICKED);
	private final TextureRegion emptyButtonUpTexture = AssetLoader.emptyButtonUpTexture;
	private final TextureRegion emptyButtonDownTexture = AssetLoader.emptyButtonDownTexture;
	private final TextureRegion gameoverTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.GAMEOVER);
	private final TextureRegion replayTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONREPLAY);
	private final TextureRegion replayDownTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONREPLAYCLICKED);
	private final TextureRegion leaderboardTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONLEADERBOARD);
	private final TextureRegion shareTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSHARE);
	private final TextureRegion rateTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONRATE);
	private final TextureRegion bronzeTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARBRONZE);
	private final TextureRegion silverTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARSILVER);
	private final TextureRegion goldTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARGOLD);
	private final TextureRegion platinumTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARPLATINUM);
	private final TextureRegion superSoldierTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARSUPERSOLDIER);	
	private final TextureRegion signoutTexture= AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_SIGNOUT);	

	/**
	 * Panel size is the region's unscaled pixel size and draw uses it as-is, so the fixed offsets
	 * added to startPosX/startPosY below stay in the panel's own pixels whatever the scale factor.
	 */
	private final float gameoverTextureWidth;
	private final float gameoverTextureHeight;
	private final float scaleFactor;
	/**
	 * Panel origin: centred horizontally and a fixed 50 from the Y origin; the score, high-score,
	 * rate and star positions are fixed offsets from it.
	 */
	private final float startPosX, startPosY;	
	private final float scorePositionX, scorePositionY;
	private final float highScorePositionX, highScorePositionY;	
	private final float ratePositionX, ratePositionY;	
	private final float starPositionX, starPositionY;
	
	private final GameWorld gameWorld;
	private final GeneralButton rateButton;
	private final GeneralButton replayButton;
	private final ContentButton leaderboardButton;
	private final GeneralButton updateButton;
	private final GeneralButton noAdsButton;
	private final GeneralButton pinupButton;
	/**
	 * Holds replay, leaderboard and pinup in that order, so pinup ends up at the right end of the
	 * row; its (0,0) position is overwritten on every draw.
	 */
	private final ButtonContainer mainButtonContainer;
	
	private final ContentButton menuButton;
	private final ContentButton shareButton;
	/**
	 * Holds share (only when social media is enabled) and menu, anchored to the far corner of the
	 * screen.
	 */
	private final ButtonContainer sideButtonContainer;
	
	private final SocialMediaButtonContainer socialContainer;
	private final GeneralButton signOutButton;
	
	public GameOverUi(GameWorld gameWorld, float scaleFactor) {

		// std buttons
		final float stdButtonWidth = emptyButtonUpTexture.getRegionWidth() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;
		final float stdButtonHeight = emptyButtonUpTexture.getRegionHeight() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;
		
		// side buttons
		final float sideButtonWidth = emptyButtonUpTexture.getRegionWidth() * scaleFactor * ADD_SIDE_BUTTON_SCALE_FACTOR;
		final float sideButtonHeight = emptyButtonUpTexture.getRegionHeight() * scaleFactor * ADD_SIDE_BUTTON_SCALE_FACTOR;
		
		// Set important common measurements.
		gameoverTextureWidth = gameoverTexture.getRegionWidth();
		gameoverTextureHeight = gameoverTexture.getRegionHeight();		
		this.scaleFactor = scaleFactor;
		// Centres the panel: a 480 px wide screen and a 400 px panel give startPosX = 240 - 200 =
		// 40.
		startPosX = (GameScreen.getScreenWidth() / 2) - (gameoverTextureWidth / 2);		
		startPosY = 50;
		
		// Set the Helpful Text Position.
		scorePositionX = startPosX + 241f;
		scorePositionY = startPosY + 184f;
		
		// High score shares the score's X so both numbers are centred on one column; only the Y
		// offset differs (184 versus 106 from the panel origin).
		highScorePositionX = scorePositionX;
		highScorePositionY = startPosY + 106f;
		
		ratePositionX = startPosX + 40f;
		ratePositionY = startPosY + 235f;
		
		starPositionX = startPosX + 2;
		starPositionY = startPosY + 80;
		
		// Assign game Values.
		this.gameWorld = gameWorld;		
		// At the texture's unscaled size, as drawn on the panel.
		rateButton = new GeneralButton(ratePositionX, ratePositionY, rateTexture.getRegionWidth(), rateTexture.getRegionHeight(), rateTexture, rateTexture);
		// Buttons placed at (0,0) here are moved later, either through their container or by the
		// setX/setY calls below.
		replayButton = new GeneralButton(0, 0, stdButtonWidth, stdButtonHeight, replayTexture, replayDownTexture);
		leaderboardButton = new ContentButton(0, 0, stdButtonWidth, stdButtonHeight, emptyButtonUpTexture, emptyButtonDownTexture, leaderboardTexture, -2, 0);
		// Centred horizontally just past the panel's far edge: with a 300 px tall panel its Y is
		// 50 + 300 + 2 = 352.
		updateButton = new GeneralButton((GameScreen.getScreenWidth() / 2) - (updateTexture.getRegionWidth() / 2), startPosY + gameoverTextureHeight + 2, updateTexture.getRegionWidth(), updateTexture.getRegionHeight(), updateTexture, updateTexture);
		noAdsButton = new GeneralButton(0, 0, sideButtonWidth, sideButtonHeight, noAdsTexture, noAdsClickedTexture);
		pinupButton = new GeneralButton(0, 0, stdButtonWidth, stdButtonHeight, pinTexture, pinDownTexture);
		List<GeneralButton> mainButtons = new ArrayList<GeneralButton>();
		mainButtons.add(replayButton);
		mainButtons.add(leaderboardButton);
		mainButtons.add(pinupButton);
		mainButtonContainer = new ButtonContainer(0, 0, mainButtons);
			
		menuButton = new ContentButton(0, 0, sideButtonWidth, sideButtonHeight, emptyButtonUpTexture, emptyButtonDownTexture, menuTextTexture, -2, 0);
		shareButton = new ContentButton(0, 0, sideButtonWidth, sideButtonHeight, emptyButtonUpTexture, emptyButtonDownTexture, shareTexture, -2, 0);
		List<GeneralButton> bottomButtons = new ArrayList<GeneralButton>();
		// Leaving share out makes the side container narrower, which shifts both its right-aligned
		// position and the no-ads button placed beside it.
		if(SoldierBirdGame.socialMediaInterface.isEnabled()) {
			bottomButtons.add(shareButton);
		}
		bottomButtons.add(menuButton);
		sideButtonContainer = new ButtonContainer(10, 10, bottomButtons);
		
		// Right-aligns the side row 5 px in from the screen's far corner: on a 480 px wide screen
		// a 220 px wide container lands at x = 255.
		sideButtonContainer.setPos(GameScreen.getScreenWidth() - sideButtonContainer.getWidth() - 5, GameScreen.getScreenHeight() - sideButtonContainer.getHeight() - 5);
		socialContainer = new SocialMediaButtonContainer(0, 0);
		socialContainer.setPos(5, GameScreen.getScreenHeight() - socialContainer.getHeight() - 5);
		
		// Set the sign out button.
		signOutButton = new GeneralButton(1, socialContainer.getPosY() - signoutTexture.getRegionHeight() - 1, signoutTexture.getRegionWidth() * scaleFactor, signoutTexture.getRegionHeight() * scaleFactor, signoutTexture, signoutTexture);
		
		// Sets the No Ads button position.
		noAdsButton.setX(sideButtonContainer.getPosX() - noAdsButton.getWidth() - 20);
		// Sits 20 px before the side row on the same Y, so this must run after the side
		// container's setPos above, or it would use the container's starting (10, 10).
		noAdsButton.setY(sideButtonContainer.getPosY());
		
		// Set the button actions.
		updateButton.setButtonAction(new OpenUriAction(SoldierBirdGame.appUri));
        // Rate and update open the same app URI; their touch-up branches below add nothing
        // further.
        rateButton.setButtonAction(new OpenUriAction(SoldierBirdGame.appUri));
        // Requests the in-app purchase identified as "noads".
        noAdsButton.setButtonAction(new PurchaseItemAction("noads"));
		
	}

	/**
	 * Draw order matters: the panel goes first so the buttons, text and star paint over it, and
	 * the overlays that depend on flags come last.
	 */
	@Override
	public void draw(SpriteBatch batch, float delta) {
		final float rateTextureWidth = rateTexture.getRegionWidth();
		final float rateTextureHeight = rateTexture.getRegionHeight();
		final float starTextureWidth = bronzeTexture.getRegionWidth();
		final float starTextureHeight = bronzeTexture.getRegionHeight();
		float currentPosX = startPosX;
		float currentPosY = startPosY;
		
		// Score values become strings here so FontDrawer can measure and centre them.
		String score = "" + gameWorld.getScore();
		String highScore = "" + gameWorld.getHighScore();

		// Draw the main items and text.
		batch.draw(gameoverTexture, currentPosX, currentPosY, gameoverTextureWidth, gameoverTextureHeight);
		
		// Draw the main buttons.
		currentPosX = (GameScreen.getScreenWidth() / 2) - (mainButtonContainer.getWidth() / 2);
		currentPosY += gameoverTextureHeight - 70f;
		// The main row is centred on the screen each frame and placed 70 px short of the panel's
		// far edge: with a 366 px row on a 480 px screen and a 300 px panel, that is x = 57 and y
		// = 50 + 300 - 70 = 280.
		mainButtonContainer.setPosX(currentPosX);
		mainButtonContainer.setPosY(currentPosY);
		mainButtonContainer.drawHorizontal(batch);
		
		// Draw the text.
		FontDrawer.drawStringCentered(batch, score, scorePositionX, scorePositionY);
		FontDrawer.drawStringCentered(batch, highScore, highScorePositionX, highScorePositionY);
		
		// The rate button is drawn as its plain texture at the button's stored position, so no
		// pressed look is shown (its up and down textures are the same anyway).
		batch.draw(rateTexture, rateButton.getX(), rateButton.getY(), rateTextureWidth, rateTextureHeight);
		
		// Draw the award star.
		batch.draw(getStarTexture(), starPositionX, starPositionY, starTextureWidth, starTextureHeight);		
		
		sideButtonContainer.drawHorizontal(batch);
		socialContainer.drawHorizontal(batch);
		
		// Visibility needs both a leaderboard sign-in and the sign-out flag from the scores
		// interface; touch handling for this button does not check the second flag.
		if(gameWorld.isSignedInLeaderboards()) {
			if(SoldierBirdGame.scoresAcheivementsInterface.signOutVisible()) {
				signOutButton.draw(batch);
			}
		}
		
		// Arrow sits just beyond the main row's Y, half a pinup-button width in from its right
		// end, where the pinup button is.
		if(!gameWorld.isPinupSeenBefore()) {
			// Worked example: a row at x 57 and 366 px wide, a 122 px pinup button and a 40 px
			// arrow give x = 57 + 366 - 61 - 20 = 342, which centres the arrow over the pinup
			// button.
			Vector2 arrowPos = new Vector2(mainButtonContainer.getPosX() + mainButtonContainer.getWidth() - pinupButton.getWidth() / 2 - arrowTexture.getRegionWidth() / 2, mainButtonContainer.getPosY() - arrowTexture.getRegionHeight());
			// The "new" label is centred on the arrow's centre line and placed one label height
			// further out than the arrow.
			Vector2 newTextPos = new Vector2(arrowPos.x + arrowTexture.getRegionWidth() / 2 - newTextTexture.getRegionWidth() / 2, arrowPos.y - newTextTexture.getRegionHeight());
			// Rotated 90 degrees about its own centre (origin at half width and half height) at
			// scale 1.
			batch.draw(arrowTexture, arrowPos.x, arrowPos.y, arrowTexture.getRegionWidth()/2, arrowTexture.getRegionHeight()/2, arrowTexture.getRegionWidth(), arrowTexture.getRegionHeight(), 1, 1, 90);
			batch.draw(newTextTexture, newTextPos.x, newTextPos.y);
		}
		
		// The no-ads button is hidden once ads are disabled; its touch handling below does not
		// check this flag.
		if(!gameWorld.isNoAds()) {
			noAdsButton.draw(batch);
		}
			
		if(!gameWorld.isMostCurrentVersion()) {
			updateButton.draw(batch);
		}
	
	}

	/**
	 * Maps the score to a star: below 20 bronze, 20–29 silver, 30–39 gold, 40–99 platinum, 100 and
	 * up super soldier; for example, 35 gives gold and 100 gives super soldier.
	 */
	private TextureRegion getStarTexture() {
		float score = gameWorld.getScore();
		TextureRegion starTexture;
		
		if(score < 20) {
			starTexture = bronzeTexture;
		} else if(score >= 20 && score < 30) {
			starTexture = silverTexture;
		} else if(score >= 30 && score < 40) {
			starTexture = goldTexture;
		} else if(score >= 40 && score < 100) {
			starTexture = platinumTexture;
		} else {
            starTexture = superSoldierTexture;
		}
		
		return starTexture;
	}

	@Override
	public void handleTouchDown(int x, int y) {	
		 // The || short-circuits: only the first button that accepts the touch gets setTouchDown,
		 // and one click sound plays. The hidden update button takes no press, so its release does
		 // nothing.
		 if(		replayButton.setTouchDown(x, y) || 
				rateButton.setTouchDown(x, y) || 
				leaderboardButton.setTouchDown(x, y) ||
				shareButton.setTouchDown(x, y) ||
				signOutButton.setTouchDown(x, y) ||
				pinupButton.setTouchDown(x, y) ||
				menuButton.setTouchDown(x, y) || 
				(!gameWorld.isMostCurrentVersion() && updateButton.setTouchDown(x, y)) ||
				noAdsButton.setTouchDown(x, y)) {
			 AssetLoader.soundClick.play();
		 }
				
		// The social container gets every touch-down whether or not a button above took it.
		socialContainer.handleTouchDown(x, y);
	}

	@Override
	public GameWorld.GameState getGameState() {
		return GameWorld.GameState.GAMEOVER;
	}

	/**
	 * Releases are tested as an else-if chain, so only the first button that reports a release
	 * acts. For sign-out, setTouchUp runs before the sign-in check; when the player is not signed
	 * in, the chain goes on to the later buttons.
	 */
	@Override
	public void handleTouchUp(int x, int y) {
		if(replayButton.setTouchUp(x, y)) { 
			gameWorld.restart();
		} else if(leaderboardButton.setTouchUp(x, y)) {
			gameWorld.viewLeaderboards();
		} else if(shareButton.setTouchUp(x, y)) {
			gameWorld.shareSocialMedia();
		} else if(signOutButton.setTouchUp(x, y) && gameWorld.isSignedInLeaderboards()) {
			gameWorld.signOut();
		} else if(pinupButton.setTouchUp(x, y)) {
			// Pinup opens the sponsors state and menu returns to the main menu; both only change
			// the GameWorld state.
			gameWorld.setGameState(GameWorld.GameState.SPONSORS);
		} else if(menuButton.setTouchUp(x, y)) {
			gameWorld.setGameState(GameWorld.GameState.MENU);
		} else if(updateButton.setTouchUp(x, y)) {
			 // No extra handling needed.
		} else if(rateButton.setTouchUp(x, y)) {
			 // No extra handling needed.
		} else if(noAdsButton.setTouchUp(x, y)) {
			 // No extra handling needed.
		}
		
		// Like touch-down, the social container sees every release no matter which branch ran.
		socialContainer.handleTouchUp(x, y);
	}

	@Override
	public void handleTouchDragged(int x, int y) {
	}


}
