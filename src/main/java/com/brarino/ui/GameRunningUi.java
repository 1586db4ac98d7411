/*
 * Shows one pause button while the game runs. The button is sized from its own texture and placed
 * at (10, 10) through a container. A press plays the click sound, and a release switches GameWorld
 * to the paused state.
 */
package com.brarino.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brarino.common.ui.uielements.ButtonContainer;
import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;

import java.util.ArrayList;
import java.util.List;

public class GameRunningUi implements AbstractUi {

    private static final float ADD_BUTTON_SCALE_FACTOR = .4f;

    private final TextureRegion pauseTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONPAUSE);
    private final TextureRegion pauseDownTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONPAUSECLICKED);

    private final GameWorld gameWorld;
    private final float scaleFactor;
    private final GeneralButton pauseButton;
    private final ButtonContainer buttonContainer;

    public GameRunningUi(final GameWorld gameWorld, final float scaleFactor) {

        // Size is the pause texture scaled by the screen factor and then by 0.4: a 100 px texture
        // at scale 1.5 gives 60 px.
        final float stdButtonWidth = pauseTexture.getRegionWidth() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;
        final float stdButtonHeight = pauseTexture.getRegionHeight() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;

        this.gameWorld = gameWorld;
        this.scaleFactor = scaleFactor;
        pauseButton = new GeneralButton(0, 0, stdButtonWidth, stdButtonHeight, pauseTexture, pauseDownTexture);
        List<GeneralButton> menuButtons = new ArrayList<GeneralButton>();
        menuButtons.add(pauseButton);
        buttonContainer = new ButtonContainer(10, 10, menuButtons);
    }

    @Override
    public void draw(SpriteBatch batch, float delta) {
        // Draw the buttons.
        buttonContainer.drawHorizontal(batch);
    }

    @Override
    public GameWorld.GameState getGameState() {
        return GameWorld.GameState.RUNNING;
    }

    @Override
    public void handleTouchDown(int x, int y) {
        if (pauseButton.setTouchDown(x, y)) {
            AssetLoader.playSound(AssetLoader.soundClick);
        }
    }

    @Override
    public void handleTouchUp(int x, int y) {
        // Pausing happens on release, not on press, matching how the other UIs trigger their
        // button actions.
        if (pauseButton.setTouchUp(x, y)) {
            gameWorld.setGameState(GameWorld.GameState.PAUSED);
        }
    }

    @Override
    public void handleTouchDragged(int x, int y) {
    }

}
