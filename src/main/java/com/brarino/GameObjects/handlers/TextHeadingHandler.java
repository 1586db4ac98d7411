/*
 * Draws the GameWorld's current text heading centred horizontally near the top of the screen, at a
 * position fixed when the handler is built.
 */
package com.brarino.GameObjects.handlers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brarino.common.helpers.FontDrawer;
import com.brarino.gameworld.GameWorld;
import com.brarino.screens.GameScreen;

public class TextHeadingHandler {
		
	private GameWorld gameWorld;
	private float headingPosX;	
	private float headingPosY;

	public TextHeadingHandler(GameWorld gameWorld) {
		this.gameWorld = gameWorld;
		headingPosX = GameScreen.getScreenWidth() / 2.0f;
		// 5% of the screen height, truncated to a whole number; a height of 800 gives 40.
		headingPosY = (int)(.05 * GameScreen.getScreenHeight());
	}
	
	
	
	public void drawScore(SpriteBatch batch){
		
		FontDrawer.drawStringCentered(batch, gameWorld.getTextHeading(), headingPosX, headingPosY);
		
		
	}
}
