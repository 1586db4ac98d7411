/*
 * Turns libGDX input events into game actions. Touch coordinates are divided by the scale factors
 * into game units and passed to the UI handler; a touch down also taps the bird and records where
 * and when it happened, so touchDragged can measure a swipe from that point. The space key steps
 * the world from menu to ready to running, taps the bird and restarts after game over, and left
 * Alt swipes.
 */
package com.brarino.helpers;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.brarino.GameObjects.Bird;
import com.brarino.GameObjects.handlers.UiHandler;
import com.brarino.gameworld.GameWorld;

public class InputHandler implements InputProcessor {

    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    private static final int SWIPE_MIN_DISTANCE = 20;

    /**
     * Set on each touch down; touchDragged measures elapsed time from it.
     */
    private long timeLastTouchDown;
    @SuppressWarnings("unused")
    private long timeLastTouchUp = 0;
    /**
     * Last touch-down position in game units, the start point for swipe distance.
     */
    private float lastTouchDownX = 0;
    private float lastTouchDownY = 0;

    /**
     * Divisors that turn screen pixels into game units.
     */
    private final float scaleFactorX;
    private final float scaleFactorY;

    private final GameWorld gameWorld;
    private final UiHandler uiHandler;
    private final Bird bird;

    public InputHandler(GameWorld gameWorld, UiHandler uiHandler, float scaleFactorX, float scaleFactorY) {
        this.scaleFactorX = scaleFactorX;
        this.scaleFactorY = scaleFactorY;

        this.gameWorld = gameWorld;
        this.uiHandler = uiHandler;
        // Fetched once; all later input goes to this same bird object.
        bird = gameWorld.getBird();

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        int scaleX = scaleX(screenX);
        int scaleY = scaleY(screenY);

        lastTouchDownX = scaleX;
        lastTouchDownY = scaleY;
        timeLastTouchDown = System.currentTimeMillis();
        bird.onTapScreen();

        uiHandler.handleTouchDown(scaleX, scaleY);

        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int scaleX = scaleX(screenX);
        int scaleY = scaleY(screenY);

        uiHandler.handleTouchUp(scaleX, scaleY);

        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.SPACE) {
            // The else-if means one press moves menu to ready only; a second press starts running.
            if (gameWorld.isMenu()) {
                gameWorld.setGameState(GameWorld.GameState.READY);
            }
            else if (gameWorld.isReady()) {
                 gameWorld.setGameState(GameWorld.GameState.RUNNING); 
                 }

            // The tap and the game-over check run on every space press, whatever state change
            // happened above.
            bird.onTapScreen();
            if (gameWorld.isGameOver()) {
                gameWorld.restart();
            }

        }
        if (keycode == Input.Keys.ALT_LEFT) {
            // Same swipe action as a fast horizontal drag, with no distance or speed check.
            bird.onSwipeScreen();
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Swipe detection: horizontal distance and overall speed since the last touch down
        int scaleX = scaleX(screenX);
        int scaleY = scaleY(screenY);

        // Seconds since the last touch down; a drag in the same millisecond gives 0, making
        // velocity infinite or NaN, and NaN fails the comparison below.
        float time = (float) (System.currentTimeMillis() - timeLastTouchDown) / 1000;

        float diffX = Math.abs(lastTouchDownX - scaleX);
        float diffY = Math.abs(lastTouchDownY - scaleY);

        float distance = (float) Math.sqrt(Math.pow(diffX, 2) + Math.pow(diffY, 2));

        // E.g. 30 units across and 40 down in 0.25 s: distance 50, velocity 200.
        float velocityMagnitude = distance / time;

            // Distance checks horizontal movement only, speed the straight-line speed; every drag
            // event that passes fires another swipe, so one long fast drag can swipe more than
            // once.
            if ((diffX > SWIPE_MIN_DISTANCE) && (velocityMagnitude > SWIPE_THRESHOLD_VELOCITY)) {
            bird.onSwipeScreen();
        }

        uiHandler.handleTouchDragged(scaleX, scaleY);

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    private int scaleX(int screenX) {
        // Truncates toward zero; e.g. screen x 250 or 252 with factor 2.5 both give 100.
        return (int) (screenX / scaleFactorX);
    }

    private int scaleY(int screenY) {
        return (int) (screenY / scaleFactorY);
    }

}
