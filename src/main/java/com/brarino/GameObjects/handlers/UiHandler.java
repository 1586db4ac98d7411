/*
 * Routes drawing and touch input to one UI per game state. UIs are registered with addUi, keyed by
 * the state each one reports, and every render or touch call looks up the UI for the GameWorld's
 * current state at that moment. Changing state in the world therefore changes which UI draws and
 * receives input, without telling this class. All public methods are synchronized on the handler,
 * so a touch cannot interleave with a render or a registration.
 */
package com.brarino.GameObjects.handlers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brarino.gameworld.GameWorld;
import com.brarino.ui.AbstractUi;

import java.util.concurrent.ConcurrentHashMap;

public class UiHandler {

    /**
     * Holds at most one UI per state. A state with no entry makes the lookups below return null.
     */
    private final ConcurrentHashMap<GameWorld.GameState, AbstractUi> uiHashMap;
    private final GameWorld gameworld;

    /**
     * Public Constructor for the instantiation of the UiHandler Class.
     * @param gameworld - The non null reference to the main GameWorld instance used in this game.
     */
    public UiHandler(GameWorld gameworld) {
        super();
        this.uiHashMap = new ConcurrentHashMap<>();
        this.gameworld = gameworld;
    }

    /**
     * Adds a new uI object to the UiHandler for rendering when the associated GameState is
     * active in our GameWorld.
     * @param ui - The ui to add.
     */
    public synchronized void addUi(AbstractUi ui) {
        // Putting a second UI for the same state replaces the first.
        this.uiHashMap.put(ui.getGameState(), ui);
    }

    /**
     * Handles the touch event if it occurs. The UiHandler routes the event to the current UI that needs to handle it.
     * @param x The x coordinate
     * @param y The y coordinate
     */
    public synchronized void handleTouchDown(int x, int y) {
        // A UI must have been added for the current state before input arrives. Otherwise ui is
        // null and this call throws NullPointerException, and the same holds for the other touch
        // handlers and render.
        final AbstractUi ui = uiHashMap.get(this.gameworld.getCurrentState());
        ui.handleTouchDown(x, y);
    }

    /**
     * Handles the touch event if it occurs. The UiHandler routes the event to the current UI that needs to handle it.
     * @param x The x coordinate
     * @param y The y coordinate
     */
    public synchronized void handleTouchUp(int x, int y) {
        final AbstractUi ui = uiHashMap.get(this.gameworld.getCurrentState());
        ui.handleTouchUp(x, y);
    }

    /**
     * Handles the touch event if it occurs. The UiHandler routes the event to the current UI that needs to handle it.
     * @param x The x coordinate
     * @param y The y coordinate
     */
    public synchronized void handleTouchDragged(int x, int y) {
        final AbstractUi ui = uiHashMap.get(this.gameworld.getCurrentState());
        ui.handleTouchDragged(x, y);
    }

    /**
     * Renders the current UI objects internal to the UiHandler based on the current GameState
     * @param batch the SpriteBatch used for drawing
     * @param delta the current passage of time. Used for SpriteBatch drawing
     */
    public synchronized void render(SpriteBatch batch, float delta) {
        final AbstractUi ui = uiHashMap.get(this.gameworld.getCurrentState());
        ui.draw(batch, delta);
    }
}
