/*
 * Builds the menu: a logo and three buttons of the same size, grouped in a ButtonContainer and
 * drawn in a row. A touch-down presses at most one button and plays the click sound; the matching
 * touch-up moves the GameWorld to READY, PRACTICE or CREDITS.
 */
package com.brarino.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brarino.common.ui.uielements.ButtonContainer;
import com.brarino.common.ui.uielements.ContentButton;
import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu screen: the logo and a row of Play, Practice and Credits buttons.
 */
public class StartUi implements AbstractUi {

    private static final float ADD_BUTTON_SCALE_FACTOR = .68539f;

    /**
     * Field initializers read AssetLoader when the object is built, so the assets must be loaded
     * before a StartUi is made.
     */
    private final TextureRegion logoTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTSOLDIERBIRDLOGO);
    private final TextureRegion practiceTextTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTPRACTICE);
    private final TextureRegion creditsTextTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTCREDITS);
    private final TextureRegion emptyButtonUpTexture = AssetLoader.emptyButtonUpTexture;
    private final TextureRegion emptyButtonDownTexture = AssetLoader.emptyButtonDownTexture;

    private final GameWorld gameWorld;
    private final float scaleFactor;
    private final GeneralButton playButton;
    private final ContentButton practiceButton;
    private final ContentButton creditsButton;
    private final ButtonContainer buttonContainer;

    public StartUi(GameWorld gameWorld, float scaleFactor) {
        // The size is the empty button texture's size times both scale factors. All three buttons
        // share it, so Play matches the text buttons even though it is drawn from its own
        // textures.
        final float stdButtonWidth = emptyButtonUpTexture.getRegionWidth() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;
        final float stdButtonHeight = emptyButtonUpTexture.getRegionHeight() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;

        this.gameWorld = gameWorld;
        this.scaleFactor = scaleFactor;
        playButton = new GeneralButton(0, 0, stdButtonWidth, stdButtonHeight, AssetLoader.playButtonUp, AssetLoader.playButtonDown);
        practiceButton = new ContentButton(0, 0, stdButtonWidth, stdButtonHeight, emptyButtonUpTexture, emptyButtonDownTexture, practiceTextTexture, -1, 0);
        creditsButton = new ContentButton(0, 0, stdButtonWidth, stdButtonHeight, emptyButtonUpTexture, emptyButtonDownTexture, creditsTextTexture, -1, 0);
        List<GeneralButton> menuButtons = new ArrayList<GeneralButton>();
        menuButtons.add(playButton);
        menuButtons.add(practiceButton);
        menuButtons.add(creditsButton);
        // Centred below the bobbing bird.
        buttonContainer = new ButtonContainer(0, 0, menuButtons);
        // The container is centred on the screen's width; for example, screen width 136 and
        // container width 100 give x = 68 - 50 = 18. Its y sits 30 units past the screen's middle.
        buttonContainer.setPos(GameScreen.getScreenWidth() / 2 - buttonContainer.getWidth() / 2, GameScreen.getScreenHeight() / 2 + 30);

        // The leaderboard button asks for sign-in at the next start.
        if (AssetLoader.getLoginAtStart()) {
            gameWorld.signIn();
        }
    }

    @Override
    public void draw(SpriteBatch batch, float delta) {
        // The logo's size is recomputed every frame from the texture and scaleFactor, then centred
        // horizontally at a fixed y of 40.
        float logoWidth = logoTexture.getRegionWidth() * scaleFactor;
        float logoHeight = logoTexture.getRegionHeight() * scaleFactor;
        batch.draw(logoTexture, GameScreen.getScreenWidth() / 2 - logoWidth / 2, 40, logoWidth, logoHeight);
        buttonContainer.drawHorizontal(batch);
    }

    @Override
    public GameWorld.GameState getGameState() {
        return GameWorld.GameState.MENU;
    }

    @Override
    public void handleTouchDown(int x, int y) {
        // || stops at the first button hit, so overlapping buttons never both press and the sound
        // plays only once.
        if (playButton.setTouchDown(x, y) || practiceButton.setTouchDown(x, y) || creditsButton.setTouchDown(x, y)) {
            AssetLoader.playSound(AssetLoader.soundClick);
        }
    }

    @Override
    public void handleTouchUp(int x, int y) {
        // A clicking button ends the chain; a release that clicks none still passes through all
        // three setTouchUp calls, which clears every press.
        if (playButton.setTouchUp(x, y)) {
            gameWorld.setGameState(GameWorld.GameState.READY);
        } else if (practiceButton.setTouchUp(x, y)) {
            gameWorld.setGameState(GameWorld.GameState.PRACTICE);
        } else if (creditsButton.setTouchUp(x, y)) {
            gameWorld.setGameState(GameWorld.GameState.CREDITS);
        }
    }

    @Override
    public void handleTouchDragged(int x, int y) {
    }
}
