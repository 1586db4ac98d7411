/*
 * Builds the playing screen in a logical space 360 units wide, with the height scaled to the
 * device's aspect ratio. The constructor wires one GameWorld into the UI layers, the renderer and
 * the input handler, then starts the looping intro music. Each frame adds delta to the running
 * time, updates the world and then renders it. Pause and resume touch only the intro music, and
 * only while the world is in its menu state.
 */
package com.brarino.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.brarino.GameObjects.handlers.PinupAdHandler;
import com.brarino.GameObjects.handlers.UiHandler;
import com.brarino.gameworld.GameRenderer;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;
import com.brarino.helpers.InputHandler;
import com.brarino.ui.CreditsUi;
import com.brarino.ui.GameOverUi;
import com.brarino.ui.GamePracticeUi;
import com.brarino.ui.GameRunningUi;
import com.brarino.ui.MessageUi;
import com.brarino.ui.PausedUi;
import com.brarino.ui.PinupUi;
import com.brarino.ui.ReadyUi;
import com.brarino.ui.StartUi;

/**
 * Screen for the game
 * 
 */
public class GameScreen implements Screen {

    /**
     * width of the game
     */
    private static final float gameWidth = 360;
    /**
     * height of the game
     */
    private static final float gameHeight = Gdx.graphics.getHeight() /
                ( Gdx.graphics.getWidth() / gameWidth);
    /**
     * time passed
     */
    private float runTime;
    /**
     * custom game world
     */
    private final GameWorld world;
    /**
     * game renderer
     */
    private final GameRenderer renderer;

    /**
     * general constructor, init all game components
     */
    public GameScreen(){
        // Vertical centre in game units, truncated to int; with a 1080x1920 display, gameHeight is
        // 1920 / (1080 / 360) = 640, so midPointY is 320.
        final int midPointY = (int)(gameHeight / 2);
        final float screenWidth = Gdx.graphics.getWidth();
        final float screenHeight = Gdx.graphics.getHeight();
        final float scaleFactor = 1.0f;
        world = new GameWorld(midPointY);

        // Every UI layer shares the same world, so one state change in the world is seen by all of
        // them.
        final UiHandler uiHandler = new UiHandler(world);
        
        uiHandler.addUi(new StartUi(world, scaleFactor));
        uiHandler.addUi(new GameOverUi(world, scaleFactor));
        uiHandler.addUi(new ReadyUi(world, scaleFactor));
        uiHandler.addUi(new GameRunningUi(world, scaleFactor));
        uiHandler.addUi(new GamePracticeUi(world, scaleFactor));
        uiHandler.addUi(new PausedUi(world, scaleFactor));
        uiHandler.addUi(new CreditsUi(world, scaleFactor));
        uiHandler.addUi(new MessageUi(world, scaleFactor));
        uiHandler.addUi(new PinupUi(world, new PinupAdHandler(), scaleFactor));
        
        // The renderer gets the logical size truncated to ints, so a fractional gameHeight loses
        // its fraction here.
        renderer = new GameRenderer(world, uiHandler, (int) gameWidth, (int) gameHeight);

        // The ratios convert raw screen pixels into game units; on a 1080-pixel-wide display the x
        // ratio is 1080 / 360 = 3.
        final InputHandler inputHandler = new InputHandler(world, uiHandler, 
                    screenWidth / gameWidth, screenHeight / gameHeight);
        Gdx.input.setInputProcessor(inputHandler);
        // Starts the music before looping is enabled; the next line still makes this same track
        // repeat.
        AssetLoader.musicIntro.play();
        AssetLoader.musicIntro.setLooping(true);
    }

    /**
     * game screen width
     * @return width
     */
    public static int getScreenWidth() {
        return (int) gameWidth;
    }

    /**
     * game screen height
     * @return height
     */
    public static int getScreenHeight() {
        return (int) gameHeight;
    }

    @Override
    public void render(float delta) {
        // Keeps the total elapsed time across frames for the renderer, while delta still drives
        // the world step.
        runTime += delta;
        // Update runs before render so each frame draws the state after this step.
        world.update(delta);
        renderer.render(delta, runTime);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
        // Outside the menu the intro music is left alone.
        if (world.isMenu()) {
            AssetLoader.musicIntro.stop();
        }
    }

    @Override
    public void resume() {
        if (world.isMenu()) {
            // Stopping first and then calling play makes the intro restart from its beginning
            // rather than continue.
            if (AssetLoader.musicIntro.isPlaying())
                    AssetLoader.musicIntro.stop();
            AssetLoader.musicIntro.play();
            AssetLoader.musicIntro.setLooping(true);
        }
    }

    @Override
    public void dispose() {
        // Leave blank
    }
}
