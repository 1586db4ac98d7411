/*
 * Shows a centred pause message and resumes the game on any touch.
 */
package com.brarino.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.brarino.common.helpers.FontDrawer;
import com.brarino.gameworld.GameWorld;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.screens.GameScreen;

public class PausedUi implements AbstractUi {
	
	private static final String TEXT = "Paused\nTap Screen To Start";
	private GameWorld gameWorld;
	
	public PausedUi(GameWorld gameWorld, float scaleFactor){
		this.gameWorld = gameWorld;
	}
	
	@Override
	public void draw(SpriteBatch batch, float delta) {
		// Each line is drawn on its own, starting a third of the way down the screen. After each
		// line, y grows by 2.5 times the height FontDrawer reports, so a 20-pixel line leaves a
		// 50-pixel step.
		String[] lines = TEXT.split("\n");
		
		float currentX = GameScreen.getScreenWidth()/2;
		float currentY = GameScreen.getScreenHeight()/3;
		float textSpacingRatio = 2.5f;
		
		for (String str: lines) {
            Vector2 textSize = FontDrawer.drawStringCentered(batch, str, currentX, currentY);
            currentY += textSize.y * textSpacingRatio;
        }	
	}

	@Override
	public GameState getGameState() {
		return GameState.PAUSED;
	}
	
    @Override
    public void handleTouchDown(int screenX, int screenY) {
        // Any touch anywhere resumes play; there is no button to hit-test.
        gameWorld.setGameState(GameState.RUNNING);
    }

    @Override
    public void handleTouchUp(int screenX, int screenY) {
    }
    
    @Override
    public void handleTouchDragged(int screenX, int screenY) {
    }
}
