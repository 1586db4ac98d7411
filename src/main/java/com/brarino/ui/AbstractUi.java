package com.brarino.ui;

import com.brarino.common.ui.actions.ActionHandler;
import com.brarino.gameworld.GameWorld;

/**
 * interface for  a typical UI for the game.
 * extends ActionHandler as UI receives actions
 *
 */
public interface AbstractUi extends ActionHandler{

    /**
     * get the running game's state
     *
     * @return game state
     */
    GameWorld.GameState getGameState();
}
