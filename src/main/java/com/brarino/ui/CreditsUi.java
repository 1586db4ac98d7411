/*
 * Draws the credits page from the top down: a title image, then three headings, each followed by
 * its names, and finally a back button. A running y position grows after every item, so each block
 * sits below the previous one. The gap after an item is the measured text height plus a fixed
 * margin, or a multiple of the title height. The button's container is repositioned on every draw,
 * because its place depends on the text measured above it. Pressing the button plays a click
 * sound, and releasing it returns the world to the menu state.
 */
package com.brarino.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.common.helpers.FontDrawer;
import com.brarino.common.ui.uielements.ButtonContainer;
import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * draws the credits
 * 
 */
public class CreditsUi implements AbstractUi {

    /**
     * scale of backbutton, w.r.t. scale factor
     */
    private static final float ADD_BUTTON_SCALE_FACTOR = 0.5f;

    private static final String TOPHEADING = "Producer/Designer/Programmer/Artist";
    private static final String TOPNAMES = "Alex Sample\n-----";
    private static final String AUDIOHEADING = "Audio";
    private static final String AUDIONAMES = "March Drum Loop - Loopmaker\n<http://www.looperman.com>\n-----";
    private static final String FRAMEWORKHEADING = "Framework";
    private static final String FRAMEWORKCREDIT = "libGDX <http://libgdx.badlogicgames.com>\nLicense information: Apache 2 License\n<https://raw.github.com/libgdx/libgdx/master/gdx/LICENSE>";

    /**
     * These regions are fetched when the object is created, so the assets must already be
     * initialized at that point.
     */
    private final TextureRegion logoTexture = AssetLoader
                .getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTCREDITSLARGE);
    private final TextureRegion backTexture = AssetLoader
                .getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONREPLAY);
    private final TextureRegion backTextureClicked = AssetLoader
                .getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_BUTTONREPLAYCLICKED);

    private final float scaleFactor;
    private final GameWorld gameWorld;
    private final GeneralButton backButton;
    private final ButtonContainer buttonContainer;
    private final float logoPosX;
    private final float logoPosY;

    /**
     * custom contructor
     * 
     * @param gameWorld
     *            gameWorld for game detail
     * @param scaleFactor
     *            the scale factor
     */
    public CreditsUi(GameWorld gameWorld, float scaleFactor) {
        // The button size is the region size times scaleFactor times 0.5; for example, a 100x60
        // region with scale 1 gives a 50x30 button.
        final float stdButtonWidth = backTexture.getRegionWidth()
                    * scaleFactor * ADD_BUTTON_SCALE_FACTOR;
        final float stdButtonHeight = backTexture.getRegionHeight()
                    * scaleFactor * ADD_BUTTON_SCALE_FACTOR;
        this.scaleFactor = scaleFactor;
        this.gameWorld = gameWorld;
        // Created at the origin; its real position comes from the container that draw places.
        backButton = new GeneralButton(0, 0, stdButtonWidth, stdButtonHeight,
                    backTexture, backTextureClicked);
        final List<GeneralButton> menuButtons = new ArrayList<GeneralButton>();
        menuButtons.add(backButton);
        // A container holding only the back button, so its width is what draw uses to centre it.
        buttonContainer = new ButtonContainer(0, 0, menuButtons);
        // Integer division on both terms; a 201-wide region gives 360/2 - 201/2 = 180 - 100 = 80.
        // Centring uses the unscaled width.
        logoPosX = GameScreen.getScreenWidth() / 2 - logoTexture.getRegionWidth() / 2;
        logoPosY = 10;
    }

    @Override
    public GameWorld.GameState getGameState() {
        // Marks this layer as the one for the credits state.
        return GameWorld.GameState.CREDITS;
    }

    @Override
    public void draw(SpriteBatch batch, float delta) {

        float currentPosX;
        float currentPosY;
        Vector2 textSize;
        /*
         * start drawing from top
         */

        final float logoTextureWidth = logoTexture.getRegionWidth()
                    * scaleFactor;
        final float logoTextureHeight = logoTexture.getRegionHeight()
                    * scaleFactor;

        currentPosX = logoPosX;
        currentPosY = logoPosY;

        batch.draw(logoTexture, currentPosX, currentPosY, logoTextureWidth,
                    logoTextureHeight);

        // The text calls are centred, so x moves to the screen's midpoint of 180.
        currentPosX = GameScreen.getScreenWidth() / 2;
        // Leaves a gap of 2.5 times the logo height below the logo's top; a 40-unit logo puts the
        // first heading at 10 + 100 = 110.
        currentPosY += logoTextureHeight * 2.5;
        textSize = FontDrawer.drawStringCentered(batch, TOPHEADING,
                    currentPosX, currentPosY, 0.25f, -0.25f);
        // Advances by the drawn block's height from the returned size, plus 15 units under each
        // heading.
        currentPosY += textSize.y + 15;
        textSize = FontDrawer.drawLinesCentered(batch, TOPNAMES, currentPosX,
                    currentPosY, 0.2f, -0.2f);
        currentPosY += textSize.y + 20;
        textSize = FontDrawer.drawStringCentered(batch, AUDIOHEADING,
                    currentPosX, currentPosY, 0.25f, -0.25f);
        currentPosY += textSize.y + 15;
        textSize = FontDrawer.drawLinesCentered(batch, AUDIONAMES,
                    currentPosX, currentPosY, 0.2f, -0.2f);
        currentPosY += textSize.y + 25;
        textSize = FontDrawer.drawStringCentered(batch, FRAMEWORKHEADING,
                    currentPosX, currentPosY, 0.25f, -0.25f);
        currentPosY += textSize.y + 15;
        // A smaller scale for the framework block, whose lines are the longest.
        textSize = FontDrawer.drawLinesCentered(batch, FRAMEWORKCREDIT,
                    currentPosX, currentPosY, 0.16f, -0.16f);
        currentPosY += textSize.y + 20;

        // Converts the centre x into the container's left edge so the button is centred.
        currentPosX = currentPosX - (buttonContainer.getWidth() / 2);
        currentPosY += logoTextureHeight * 2.5;
        // Set on every draw because the position depends on the text heights measured in this
        // call.
        buttonContainer.setPosX(currentPosX);
        buttonContainer.setPosY(currentPosY);
        buttonContainer.drawVertical(batch);
    }

    @Override
    public void handleTouchDown(int screenX, int screenY) {
        // A click sound plays only when setTouchDown reports that the touch hit the button.
        if (backButton.setTouchDown(screenX, screenY)) {
            AssetLoader.playSound(AssetLoader.soundClick);
        }
    }

    @Override
    public void handleTouchUp(int screenX, int screenY) {
        // The state change to MENU happens on release, not on press, and only when setTouchUp
        // returns true.
        if (backButton.setTouchUp(screenX, screenY)) {
            gameWorld.setGameState(GameWorld.GameState.MENU);
        }
    }
    
    @Override
    public void handleTouchDragged(int screenX, int screenY) {
        // do nothing
    }
}
