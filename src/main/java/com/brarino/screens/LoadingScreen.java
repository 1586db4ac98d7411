/*
 * Shows a centred logo with a loading caption beneath it while AssetLoader loads assets. It does
 * this through a stage on a camera 360 units wide, with the height scaled to the aspect ratio.
 * show builds the images and starts loading. Each render clears the screen and polls the asset
 * manager. Once the manager reports completion, the assets are initialized and the game switches
 * to a new GameScreen; the stage is still drawn for that frame. hide defers disposal to the next
 * loop pass.
 */
package com.brarino.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.brarino.helpers.AssetLoader;
import com.me.soldierbird.SoldierBirdGame;

/**
 * Loading screen on app startup
 */
public class LoadingScreen implements Screen {

    private OrthographicCamera cam;
    private Stage stage;


    /**
     * Needed so render can replace this screen when loading finishes.
     */
    private final SoldierBirdGame game;


    private Image loadingImage;
    private Texture loadingTexture;
    private Image logoImage;
    private Texture logoTexture;
    /**
     * asset manager, public for synchronization
     */
    public static AssetManager manager;
    
    /**
     * custom contructor to assign game 
     * @param g  the game
     */
    public LoadingScreen(SoldierBirdGame g) {
        game = g;
    }
    
    @Override
    public void show() {       
        float width = 360;
        float height =  Gdx.graphics.getHeight() /
                ( Gdx.graphics.getWidth() /width);
        cam = new OrthographicCamera();
        // With y pointing up, the origin is at the bottom-left, so subtracting from y places items
        // lower on the screen.
        cam.setToOrtho(false, width, height);
        
        stage = new Stage();
        stage.getViewport().setCamera(cam);


        loadingTexture = new Texture(Gdx.files.internal("data/textloading.png"));
        logoTexture = new Texture(Gdx.files.internal("data/giantelephantlogo.png"));
        

        loadingImage = new Image(loadingTexture);  
        logoImage = new Image(logoTexture);
        
        // Centres the logo by its pixel size within the logical viewport.
        logoImage.setPosition(width / 2 - logoTexture.getWidth() / 2, height / 2 - logoTexture.getHeight() / 2);
        // Places the caption 25 units below the logo's bottom edge, centred horizontally.
        loadingImage.setPosition(width / 2 - loadingImage.getWidth() / 2, logoImage.getY() - 25);
             
        stage.addActor(loadingImage);
        stage.addActor(logoImage);

        // Loading begins here; render drives it forward by polling the manager each frame.
        AssetLoader.load();
    }
    
    @Override
    public void resize(int width, int height) {
    }
    
    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // When the assets are loaded move to the main menu screen
        if (AssetLoader.manager.update()) {
            // Runs only after update returns true, and before GameScreen is built, because that
            // screen and its UIs read loaded assets when they are constructed.
            AssetLoader.initAssets();
            // Switching screens makes the game call hide on this screen while this render call is
            // still running.
            game.setScreen(new GameScreen());
        }
        
        // Still runs on the switching frame, so the stage must not be released yet.
        stage.act();
        stage.draw();
    }
    
    @Override
    public void hide() {
        // Called from render, which still draws the stage, so it is released after this frame.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
    }
    
    @Override
    public void pause() {
    }
    
    @Override
    public void resume() {
    }
    
    @Override
    public void dispose() {
        // Releases the stage and both textures created in show.
        stage.dispose();
        loadingTexture.dispose();
        logoTexture.dispose();
    }
}
