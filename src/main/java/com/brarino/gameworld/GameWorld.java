package com.brarino.gameworld;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.Bird;
import com.brarino.GameObjects.handlers.EffectsHandler;
import com.brarino.GameObjects.handlers.EnemyHandler;
import com.brarino.GameObjects.handlers.ProjectileHandler;
import com.brarino.GameObjects.handlers.ScrollHandler;
import com.brarino.GameObjects.handlers.TextHeadingHandler;
import com.brarino.common.helpers.PNG;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;
import com.me.soldierbird.SoldierBirdGame;

import java.nio.Buffer;

public class GameWorld {

	/**
	 * update treats PRACTICE like RUNNING and MENU like READY; isRunning is true for both PRACTICE
	 * and RUNNING.
	 */
	public static enum GameState {
		MENU, READY, RUNNING, GAMEOVER, PAUSED, CREDITS, SPONSORS, PRACTICE, MESSAGESCREEN
	}

	/**
	 * Read in the constructor before the flag is saved as true, so it tells whether the pin-up was
	 * seen in an earlier launch.
	 */
	private final boolean pinupSeenBefore;
	/**
	 * Set when an interstitial is requested and cleared when it is shown, so each request shows at
	 * most one ad.
	 */
	private boolean showInterstitial;

	// constants
	public static final float TERMINAL_VELOCITY = 351f;
	private final int INTERSTITIAL_BANNER_PERIODICITY = 4;
	private final int MAX_DIFFICULTY = 40;
	private final int INITIAL_DIFFICULTY_LEVEL = 1;
	/**
	 * The error starts at 1 and falls by 0.1 per difficulty step above 7, reaching 0 after ten
	 * such steps.
	 */
	private final float INIT_ENEMY_ACCURACY_ERROR = 1f;
	private final float INACCURACY_INCREMENTS = 0.1f;

	private GameState currentState = GameState.MENU;
	/**
	 * Holds whatever state was current just before the latest setGameState call.
	 */
	private GameState lastGameState = GameState.MENU;

	// Game Objects
	private final Bird bird;
	private final ScrollHandler scroller;
	private final ProjectileHandler projectileHandler;
	private final EnemyHandler enemyHandler;
	private final EffectsHandler effectsHandler;
	private final TextHeadingHandler scoreHandler;

	private boolean isMostCurrentVersion;
	private TextureRegion background;
	private TextureRegion currentScreenShot;

	// GameScreen instance variables
	private float runTime = 0;
	private float gameOverDelta;
	private int score = 0;
	private int numBombAttacks;
	private int difficultyLevel;
	private int numHitsPractice = 0;
	/**
	 * Starts at 1, and restart increments it before the modulo test, so the first replay counts as
	 * play 2.
	 */
	private int numPlays = 1;
	private float enemyAccuracyError;
	private boolean inPracticeMode = false;

	private final int midPointY;

	private final int groundY;

	public GameWorld(int midPointY) {
		pinupSeenBefore = AssetLoader.getPinupSeen();
		showInterstitial = false;

		this.numBombAttacks = 0;

		// mark the pin-up screen as seen
		AssetLoader.setPinupSeen(true);

		currentState = GameState.MENU;
		this.midPointY = midPointY;
		// The int cast truncates, so a 301-unit screen gives a ground line at 240.
		this.groundY = (int) (0.8 * GameScreen.getScreenHeight());
		scroller = new ScrollHandler(groundY);
		projectileHandler = new ProjectileHandler(this);
		enemyHandler = new EnemyHandler(this);
		effectsHandler = new EffectsHandler();
		scoreHandler = new TextHeadingHandler(this);

		background = AssetLoader.bg1;

		this.difficultyLevel = INITIAL_DIFFICULTY_LEVEL;
		this.enemyAccuracyError = INIT_ENEMY_ACCURACY_ERROR;
		// The bird starts at x 50, halfway down to the ground, with a constant 1040 downward
		// acceleration in y-down coordinates.
		Vector2 posBird = new Vector2(50, groundY / 2);
		Vector2 velocityBird = new Vector2(0, 0);
		Vector2 accBird = new Vector2(0, 1040f);
		// posBird, velocity, acceleration (for gravity), vertical image scaling
		bird = new Bird(this, posBird, velocityBird, accBird, .4f);

		hideBannerAd();

		isMostCurrentVersion = AssetLoader.isMostCurrentVersion();

	}

	public void incNumBombAttacks() {
		this.numBombAttacks++;
	}

	public void decNumBombAttacks() {
		this.numBombAttacks--;
	}

	public void update(float delta) {
		// runTime grows in every state, paused included, and drives the bird's idle motion in
		// updateReady.
		runTime += delta;

		switch (currentState) {
		case PRACTICE:
		case RUNNING:
			updateRunning(delta);
			break;
		case MENU:
		case READY:
			updateReady(delta);
			break;
		case GAMEOVER:
			gameOverDelta += delta;
			// The interstitial waits more than half a second after game over and the flag is
			// cleared first, so it is shown once.
			if (gameOverDelta > .5 && showInterstitial && isInterstitialLoaded()) {
				showInterstitial = false;
				showInterstitialAd();
			}
			break;
		case PAUSED:
			if (isInterstitialLoaded() && showInterstitial) {
				showInterstitial = false;
				showInterstitialAd();
			}
			break;
		default:
			break;
		}

	}

	private void updateReady(float delta) {
		bird.updateReady(runTime);
		scroller.updateReady(delta);
	}

	public void updateRunning(float delta) {
		// Caps one step at 0.15 s, so a 0.5 s frame advances the world as if only 0.15 s had
		// passed.
		if (delta > .15f) {
			delta = .15f;
		}
		// All four objects move before the collision tests below, so those tests use this frame's
		// positions.
		enemyHandler.update(delta);
		bird.update(delta);
		scroller.update(delta);
		projectileHandler.update(delta);

		// collisions only kill the bird outside of practice mode
		if (bird.isAlive() && (projectileHandler.collides(bird) || enemyHandler.collides(bird))) {
			if (currentState != GameState.PRACTICE) {
				scroller.stop();
				bird.die();
			}
		}

		// need to stop scrolling if bird collides with ground
		if (bird.getY() + bird.getWidth() > (getGroundY() + 5) || bird.isOutOfView()) {
			// The scroller stops in both modes; in practice the else branch below restarts it once
			// the bird is back above the ground and in view.
			scroller.stop();
			if (currentState != GameState.PRACTICE) {
				AssetLoader.playSound(AssetLoader.soundFall);
				bird.die();
				// Leaving RUNNING here means the next update call no longer runs updateRunning.
				currentState = GameState.GAMEOVER;

				// The old high score is read before saving: old 5 and score 7 queue an
				// interstitial and store 7, while old 2 stores the new score without an ad.
				int highscore = getHighScore();
				if (score > highscore) {
					// only load an interstitial once the previous high score
					// has passed the minimum number of points
					if (highscore > 2) {
						showInterstitial = true;
						loadInterstitial();
					}

					AssetLoader.setHighScore(score);
					highscore = score;
				}

				// highscore now holds the larger of the old record and this score, so the
				// submitted value never goes down.
				if (isSignedInLeaderboards()) {
					SoldierBirdGame.scoresAcheivementsInterface.submitScore(highscore);
				}

				gameOverDelta = 0;
				showBannerAd();

			} else {// if practicing
				bird.setOnGround();
			}
		} else {
			if (scroller.isStopped()) {
				scroller.onRestart();
			}
		}
	}

	public Bird getBird() {
		return bird;
	}

	public int getMidPointY() {
		return midPointY;
	}

	public ScrollHandler getScroller() {
		return scroller;
	}

	public int getScore() {
		return score;
	}

	public void addScore(int increment) {
		score += increment;
	}

	private void start() {
		AssetLoader.musicIntro.stop();
		// The practice flow is setGameState(PRACTICE), which sets READY with the flag, then
		// setGameState(RUNNING), which lands here in PRACTICE.
		if (this.inPracticeMode) {
			currentState = GameState.PRACTICE;
		} else {
			currentState = GameState.RUNNING;
		}
	}

	private void ready() {
		currentState = GameState.READY;
	}

	private void menu() {
		AssetLoader.musicIntro.play();
		// restart sets READY, which is overwritten with MENU below.
		this.inPracticeMode = false;
		restart();
		currentState = GameState.MENU;
	}

	/**
	 * Resets score, counters, handlers, difficulty and aiming error for a new run and leaves the
	 * state at READY.
	 */
	public void restart() {
		this.numBombAttacks = 0;
		this.numHitsPractice = 0;
		currentState = GameState.READY;
		score = 0;
		bird.onRestart(midPointY - 5);
		enemyHandler.onRestart();
		effectsHandler.onRestart();
		scroller.onRestart();
		projectileHandler.onRestart();
		this.difficultyLevel = INITIAL_DIFFICULTY_LEVEL;
		this.enemyAccuracyError = INIT_ENEMY_ACCURACY_ERROR;

		// need to hide banner ad, otherwise it will still show on replay
		hideBannerAd();

		// Load a new interstitial every fourth play, unless one is already
		// waiting to be shown.
		this.numPlays++;
		// When numPlays reaches 4, 8, 12 and so on an interstitial is loaded, unless one is
		// already waiting.
		if (!this.showInterstitial && numPlays % this.INTERSTITIAL_BANNER_PERIODICITY == 0) {
			this.showInterstitial = true;
			loadInterstitial();
		}
		// Each restart picks bg1 or bg2 with equal chance.
		if (Math.random() > .5) {
			this.background = AssetLoader.bg1;

		} else {
			this.background = AssetLoader.bg2;
		}

	}

	public boolean isPaused() {
		return currentState == GameState.PAUSED;
	}

	public boolean isReady() {
		return currentState == GameState.READY;
	}

	public boolean isGameOver() {
		return currentState == GameState.GAMEOVER;
	}

	public boolean isMenu() {
		return currentState == GameState.MENU;
	}

	public boolean isPracticing() {
		return currentState == GameState.PRACTICE;
	}

	public boolean isRunning() {
		return currentState == GameState.PRACTICE || currentState == GameState.RUNNING;
	}

	public ProjectileHandler getProjectileHandler() {
		return projectileHandler;
	}

	public int getGroundY() {
		return groundY;
	}

	public EnemyHandler getEnemyHandler() {
		return enemyHandler;
	}

	public EffectsHandler getEffectsHandler() {
		return effectsHandler;
	}

	public TextHeadingHandler getScoreHandler() {
		return scoreHandler;
	}

	public int getHighScore() {
		return AssetLoader.getHighScore();
	}

	public TextureRegion getBackground() {
		return background;
	}

	public void setGameState(GameState gameState) {
		lastGameState = currentState;
		// The version flag is refreshed on every transition, even when the new state equals the
		// old one.
		isMostCurrentVersion = AssetLoader.isMostCurrentVersion();
		switch (gameState) {
		case MENU:
			menu();
			break;
		case READY:
			ready();
			break;
		case RUNNING:
			start();
			break;
		case GAMEOVER:
			// Unlike the ground-collision path, this route does not reset gameOverDelta.
			showBannerAd();
			currentState = GameState.GAMEOVER;
			break;
		case PAUSED:
			pause();
			break;
		case CREDITS:
			credits();
			break;
		case SPONSORS:
			sponsors();
			break;
		case PRACTICE:
			practice();
			break;
		case MESSAGESCREEN:
			currentState = GameState.MESSAGESCREEN;
			break;
		default:
			break;
		}
	}

	private void pause() {
		currentState = GameState.PAUSED;
		// The ad is only loaded here; update shows it once isInterstitialLoaded is true while
		// still paused.
		loadInterstitial();
		showInterstitial = true;

	}

	private void credits() {
		AssetLoader.musicIntro.stop();
		currentState = GameState.CREDITS;
	}

	private void sponsors() {
		AssetLoader.musicIntro.stop();
		hideBannerAd();
		currentState = GameState.SPONSORS;
	}

	public TextureRegion getCurrentScreenShot() {
		return currentScreenShot;
	}

	public GameState getCurrentState() {

		return currentState;
	}

	// Leaderboards code

	public void signIn() {
		// Connects only when not already signed in.
		if (!SoldierBirdGame.scoresAcheivementsInterface.getSignedIn()) {
			SoldierBirdGame.scoresAcheivementsInterface.connect();
		}
	}

	public void signOut() {
		AssetLoader.setLoginAtStart(false);
		SoldierBirdGame.scoresAcheivementsInterface.disconnect();
	}

	public void viewLeaderboards() {
		if (!isSignedInLeaderboards()) {
			// Asks for login at the next start when the player is not signed in, then opens the
			// leaderboard in either case.
			AssetLoader.setLoginAtStart(true);
		}
		SoldierBirdGame.scoresAcheivementsInterface.viewLeaderBoard(getHighScore());
	}

	// Ads code

	public void showBannerAd() {
		// Banner, interstitial display and interstitial loading are all skipped once the no-ads
		// purchase exists; hiding is not.
		if (!isNoAds()) {
			SoldierBirdGame.adView.displayBannerAd();
		}
	}

	public void showInterstitialAd() {
		if (!isNoAds()) {
			SoldierBirdGame.adView.displayInterstitialAd();
		}
	}

	public void hideBannerAd() {
		// hides the banner even when no ads were bought, so that no banner
		// stays visible
		SoldierBirdGame.adView.hideBannerAd();
	}

	public void loadInterstitial() {
		if (!isNoAds()) {
			SoldierBirdGame.adView.loadInterstitialAd();
		}
	}

	public boolean isInterstitialLoaded() {
		return SoldierBirdGame.adView.isInterstitialLoaded();
	}

	// app sharing with social media
	public void shareSocialMedia() {
		// A screenshot buffer from the PNG helper is sent with a message holding the current
		// score.
		Buffer imageBuffer = PNG.getScreenshotBuffer();
		SoldierBirdGame.socialMediaInterface.shareMessage("Just scored " + getScore() + " points on Soldier Bird. What's your score?", imageBuffer);
	}

	public boolean isSignedInLeaderboards() {
		return SoldierBirdGame.scoresAcheivementsInterface.getSignedIn();
	}

	public int getDifficultyLevel() {
		return difficultyLevel;
	}

	public void increaseDifficultyLevel() {
		// Raises the level by one per call while it is at or below MAX_DIFFICULTY.
		if (this.difficultyLevel <= this.MAX_DIFFICULTY) {
			this.difficultyLevel++;
		}

		// make enemy shooting more accurate the further into game goes
		if (this.difficultyLevel > 7 && this.enemyAccuracyError > 0) {
			this.enemyAccuracyError -= this.INACCURACY_INCREMENTS;
			// Ten float subtractions of 0.1 from 1 may undershoot zero slightly; this clamp keeps
			// the error from going negative.
			if (this.enemyAccuracyError < 0) {
				enemyAccuracyError = 0;
			}
		}
	}

	public Vector2 getObfuscatedBirdPosition() {
		// The aim point is the bird's position shifted by error × 1.1 widths in x and error × 4
		// heights in y; error 1, width 17 and height 12 give offsets of −18.7 and −48, and error 0
		// gives the exact position.
		Vector2 ret = new Vector2(bird.getX(), bird.getY());
		float posOffsetX = -this.enemyAccuracyError * (bird.getWidth() * 1.1f);
		float posOffsetY = -this.enemyAccuracyError * (bird.getHeight() * 4f);

		// sometimes give aiming factor a boost so it may go above
		if (Math.random() > .8) {
			// In about one call in five the y offset is flipped and reduced: −48 becomes 48 − 24 =
			// 24 with the numbers above.
			posOffsetY = -posOffsetY - this.enemyAccuracyError * bird.getHeight() * 2f;
		}

		ret.set(ret.x + posOffsetX, ret.y + posOffsetY);

		return ret;

	}

	public boolean isPinupSeenBefore() {
		return this.pinupSeenBefore;
	}

	private void practice() {
		this.inPracticeMode = true;
		// Practice first goes to READY; the flag makes the later RUNNING transition enter
		// PRACTICE.
		currentState = GameState.READY;
	}

	public void incNumHits() {
		this.numHitsPractice++;
	}

	public String getTextHeading() {

		// PRACTICE shows the hit count, for example "Hits: 3"; every other state shows the bare
		// score.
		return currentState == GameState.PRACTICE ? "Hits: " + this.numHitsPractice : "" + getScore();
	}

	public int getNumHitsPractice() {
		return numHitsPractice;
	}

	public int getNumBombAttacks() {
		return numBombAttacks;
	}

	public GameState getLastGameState() {
		return lastGameState;
	}

	public boolean isMostCurrentVersion() {
		return isMostCurrentVersion;
	}

	// In App Purchase
	public boolean isNoAds() {
		// Ads are off when the count reported for the "noads" item is above zero.
		return SoldierBirdGame.inAppPurchase.isPurchased("noads") > 0;
	}

}
