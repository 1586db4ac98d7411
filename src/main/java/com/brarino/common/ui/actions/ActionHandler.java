/*
 * Contract for UI elements that render into a sprite batch and react to touch down, drag and
 * release.
 */
package com.brarino.common.ui.actions;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ActionHandler {
    public void draw(SpriteBatch batch, float parentAlpha);

    public void handleTouchDown(int x, int y);
    public void handleTouchDragged(int x, int y);
    public void handleTouchUp(int x, int y);
}
