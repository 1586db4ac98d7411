/*
 * Runs a timed practice round: the first draw after the round becomes inactive starts a one-second
 * repeating task on a background thread that counts countDownSecs down from 60. Each draw shows
 * the remaining seconds and a mode label, plays a warning beep once near the end, and switches
 * GameWorld to the message screen when the count reaches zero. Pressing and releasing the menu
 * button ends the round early and returns to the menu. The isVisible flag is shared between these
 * paths and tells draw to start a fresh countdown the next time this UI is shown.
 */
package com.brarino.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brarino.common.helpers.FontDrawer;
import com.brarino.common.ui.uielements.ButtonContainer;
import com.brarino.common.ui.uielements.ContentButton;
import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.gameworld.GameWorld;
import com.brarino.helpers.AssetLoader;
import com.brarino.screens.GameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class GamePracticeUi implements AbstractUi {

   private static final String TEXT = "PRACTICE MODE";
   private static final int MAX_TIME_SECS = 60;

   private static final float ADD_BUTTON_SCALE_FACTOR = .4f;

   private final TextureRegion menuTextTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TEXTMENU);
   private final TextureRegion emptyButtonUpTexture = AssetLoader.emptyButtonUpTexture;
   private final TextureRegion emptyButtonDownTexture = AssetLoader.emptyButtonDownTexture;

   /**
    * Single worker thread; its only job is decrementing countDownSecs once per second.
    */
   private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

   private final GameWorld gameWorld;
   private final float scaleFactor;
   private final ContentButton menuButton;
   private final ButtonContainer buttonContainer;
   private ScheduledFuture<?> scheduledFuture;
   // Also counted down on the scheduler thread.
   private volatile int countDownSecs;
   /**
    * False means the next draw starts a new 60 s countdown; it is set false on timeout and when
    * the player leaves via the menu.
    */
   private boolean isVisible;
   /**
    * Makes the warning beep play once per round; reset whenever a new countdown starts.
    */
   private boolean beepsPlaying;

   public GamePracticeUi(final GameWorld gameWorld, final float scaleFactor) {

      final float stdButtonWidth = emptyButtonUpTexture.getRegionWidth() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;
      final float stdButtonHeight = emptyButtonUpTexture.getRegionHeight() * scaleFactor * ADD_BUTTON_SCALE_FACTOR;

      this.gameWorld = gameWorld;
      this.scaleFactor = scaleFactor;
      menuButton = new ContentButton(0, 0, stdButtonWidth, stdButtonHeight, emptyButtonUpTexture, emptyButtonDownTexture, menuTextTexture, -1, 0);
      List<GeneralButton> menuButtons = new ArrayList<GeneralButton>();
      menuButtons.add(menuButton);
      buttonContainer = new ButtonContainer(10, 10, menuButtons);

      countDownSecs = MAX_TIME_SECS;
      isVisible = false;
      beepsPlaying = false;
   }

   @Override
   public void draw(SpriteBatch batch, float delta) {
      String timeLeftString = "Time Left: " + countDownSecs;

      if (!isVisible) {
         isVisible = true;
         // The old countdown is cancelled before the reset, so it cannot tick after it.
         if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
         }
         countDownSecs = MAX_TIME_SECS;
         // Initial delay 0 runs the first decrement at once, so 60 becomes 59 right away and the
         // count reaches 0 about 59 s after the start.
         scheduledFuture = scheduler.scheduleAtFixedRate(new TimerScheduleTask(), 0, 1000, TimeUnit.
            MILLISECONDS);
         beepsPlaying = false;
      }

      buttonContainer.drawHorizontal(batch);

      Vector2 tlTextSize = FontDrawer.getTextSize(timeLeftString, 0, 0);
      Vector2 pmTextSize = FontDrawer.getTextSize(TEXT, 0, 0);

      FontDrawer.
         drawStringCentered(batch, timeLeftString, GameScreen.getScreenWidth() / 2, GameScreen.getScreenHeight() - tlTextSize.y * 2 - pmTextSize.y * 2);
      FontDrawer.
         drawStringCentered(batch, TEXT, GameScreen.getScreenWidth() / 2, GameScreen.getScreenHeight() - pmTextSize.y * 2);

      // The beep starts when two seconds remain; beepsPlaying stops it from restarting on every
      // later frame.
      if (countDownSecs <= 2 && !beepsPlaying) {
         beepsPlaying = true;
         AssetLoader.soundBeeps.play();
      }

      // Uses <= 0 because the background task keeps decrementing between frames and is only
      // cancelled when the next round starts.
      if (countDownSecs <= 0) {
         isVisible = false;
         gameWorld.setGameState(GameWorld.GameState.MESSAGESCREEN);
      }
   }

   @Override
   public GameWorld.GameState getGameState() {
      return GameWorld.GameState.PRACTICE;
   }

   @Override
   public void handleTouchDown(int x, int y) {
      if (menuButton.setTouchDown(x, y)) {
         AssetLoader.playSound(AssetLoader.soundClick);
      }
   }

   @Override
   public void handleTouchUp(int x, int y) {
      if (menuButton.setTouchUp(x, y)) {
         // Clearing the flag makes the next visit to practice mode start a fresh countdown.
         isVisible = false;
         gameWorld.setGameState(GameWorld.GameState.MENU);
      }
   }

   @Override
   public void handleTouchDragged(int x, int y) {
   }

   /**
    * Inner class so it can decrement the enclosing UI's countDownSecs directly.
    */
   private class TimerScheduleTask implements Runnable {

      public TimerScheduleTask() {
      }

      @Override
      public void run() {
         countDownSecs--;
      }
   }
}
