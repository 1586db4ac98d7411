/*
 * Draws one frame of the game world on each call to render, reading positions and state from a
 * GameWorld and drawing UI from the UiHandler passed in. The constructor builds a y-down
 * orthographic camera sized to the game dimensions and gives its matrix to both a SpriteBatch and
 * a ShapeRenderer. It then caches the bird, scroller, grass objects and grass texture, so the
 * world and AssetLoader must be ready first. Each frame clears to black and fills flat colour
 * rectangles with the shape renderer. It then draws sprites in one batch pass, back to front:
 * grass, background, bird, then projectiles, enemies and score while running, then UI and effects.
 */
package com.brarino.gameworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.brarino.GameObjects.Bird;
import com.brarino.GameObjects.Grass;
import com.brarino.GameObjects.handlers.EffectsHandler;
import com.brarino.GameObjects.handlers.EnemyHandler;
import com.brarino.GameObjects.handlers.ProjectileHandler;
import com.brarino.GameObjects.handlers.ScrollHandler;
import com.brarino.GameObjects.handlers.TextHeadingHandler;
import com.brarino.GameObjects.handlers.UiHandler;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

public class GameRenderer {
	private GameWorld gameWorld;
	private UiHandler uiHandler;

	private OrthographicCamera cam;
	private SpriteBatch batcher;
	private Bird bird;

	private ScrollHandler scroller;
	private TextureRegion grass;
	private Grass frontGrass, backGrass;

	private ShapeRenderer shapeRenderer;

	public GameRenderer(GameWorld world, UiHandler uiHandler, int gameWidth, int gameHeight) {
		gameWorld = world;
		this.uiHandler = uiHandler;

		cam = new OrthographicCamera();
		// With yDown set to true the origin is the top-left corner and larger y values are lower
		// on screen; the soil rectangle at 0.8 of screen height and GameWorld's ground line both
		// rely on this.
		cam.setToOrtho(true, gameWidth, gameHeight);

		batcher = new SpriteBatch();
		// camera set to drawing method
		batcher.setProjectionMatrix(cam.combined);

		shapeRenderer = new ShapeRenderer();
		// Shapes and sprites share the camera's combined matrix so both renderers map the same
		// coordinates to the same pixels.
		shapeRenderer.setProjectionMatrix(cam.combined);

		initGameObjects();
		initAssets();
	}

	// Game objects required to be drawn/render perspective
	private void initGameObjects() {
		// bird and scroller are final fields in GameWorld, so these cached references stay current
		// across restarts; the grass pieces are read from the scroller only once here.
		bird = gameWorld.getBird();
		scroller = gameWorld.getScroller();

		frontGrass = scroller.getFrontGrass();
		backGrass = scroller.getBackGrass();
	}

	private void initAssets() {
		// The texture is read once, so AssetLoader.grass must already be loaded when the renderer
		// is built.
		grass = AssetLoader.grass;
	}

	private void drawGrass() {
		// Draw the grass
		batcher.draw(grass, frontGrass.getX(), frontGrass.getY(), frontGrass.getWidth(), frontGrass.getHeight());
		// Both grass pieces use the same texture; only their positions and sizes, taken from the
		// scroller each frame, differ.
		batcher.draw(grass, backGrass.getX(), backGrass.getY(), backGrass.getWidth(), backGrass.getHeight());
	}

	public void render(float delta, float runTime) {

		TextureRegion backgroundRegion;
		EffectsHandler effectsHandler = gameWorld.getEffectsHandler();
		backgroundRegion = gameWorld.getBackground();

		// Black background
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The shape pass is ended before the sprite batch begins, because the two renderers must
		// not be drawing at the same time.
		shapeRenderer.begin(ShapeType.Filled);
		// Colour channels are given as 0–255 values divided by 255; this blue-grey fill covers the
		// whole screen.
		shapeRenderer.setColor(57f / 255, 81f / 255, 101f / 255, 1);
		shapeRenderer.rect(0, 0, GameScreen.getScreenWidth(), GameScreen.getScreenHeight());
		// brown soil
		shapeRenderer.setColor(150f / 255, 80f / 255, 27f / 255, 1);
		// The soil band starts at 80% of the screen height, the same ratio GameWorld uses for
		// groundY; with a 200-unit screen it spans y 160 to 200.
		shapeRenderer.rect(0, 0.8f * GameScreen.getScreenHeight(), GameScreen.getScreenWidth(), 0.2f * GameScreen.getScreenHeight());

		shapeRenderer.end();

		// All that needs to be rendered is between begin and end
		batcher.begin();

		// Near background
		drawGrass();

		// Draw background sprite AFTER grass
		batcher.enableBlending();
		int yOffsetBG = 0;
		// The background's bottom edge sits on the ground line: with groundY 160 and a region 100
		// tall it is drawn from y 60 down to 160.
		batcher.draw(gameWorld.getBackground(), 0, gameWorld.getGroundY() - backgroundRegion.getRegionHeight() + yOffsetBG, backgroundRegion.getRegionWidth(),
				backgroundRegion.getRegionHeight());

		// The bird is drawn in READY, RUNNING, PRACTICE, MENU and GAMEOVER, but not while paused
		// or on the credits, sponsors or message screens.
		if (gameWorld.isReady() || gameWorld.isRunning() || gameWorld.isMenu() || gameWorld.isGameOver()) {
			bird.render(batcher, runTime);
		}

		// isRunning is also true in PRACTICE, so projectiles, enemies and the heading text appear
		// during practice too.
		if (gameWorld.isRunning()) {
			EnemyHandler enemyHandler = gameWorld.getEnemyHandler();
			ProjectileHandler projectileHandler = gameWorld.getProjectileHandler();
			TextHeadingHandler scoreHandler = gameWorld.getScoreHandler();

			projectileHandler.render(batcher, runTime);
			enemyHandler.render(batcher, runTime);
			scoreHandler.drawScore(batcher);
		}

		// uiHandler is drawn after the score text
		uiHandler.render(batcher, delta);
		// Effects are drawn last in the batch, so they appear on top of the UI and every other
		// sprite.
		effectsHandler.renderEffects(batcher, delta);

		batcher.end();
	}
}
