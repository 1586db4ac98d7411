/*
 * Lays out a list of buttons sized like the first one in a row or column from a corner position,
 * and forwards touches to them in list order until one claims the touch. Buttons get their
 * positions only when a draw method runs, so moving the container takes effect on the next draw.
 */
package com.brarino.common.ui.uielements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brarino.common.ui.actions.ActionHandler;

import java.util.List;

public class ButtonContainer implements ActionHandler {

    /**
     * Gap between neighbouring buttons as a fraction of the button width or height.
     */
    protected static float BUTTON_SPACING_SCALE = 0.36f;

    protected float posX;
    protected float posY;

    protected List<GeneralButton> menuButtons;

    protected float buttonWidth;
    protected float buttonHeight;

    protected float width;
    protected float height;

    /**
     * With this constructor menuButtons is null, so the fields must be assigned before any draw or
     * touch call.
     */
    public ButtonContainer() {
    }

    public ButtonContainer(float posX, float posY, List<GeneralButton> menuButtons) {
        this.posX = posX;
        this.posY = posY;
        this.menuButtons = menuButtons;

        // Every button is placed using the first button's size, so an empty list throws here and
        // mixed sizes overlap or leave gaps.
        this.buttonWidth = menuButtons.get(0).getWidth();
        this.buttonHeight = menuButtons.get(0).getHeight();

        // Counts n buttons and n - 1 gaps: three 50px buttons give 150 + 2 × 18 = 186. Height is
        // one button, matching only the horizontal layout.
        this.width = buttonWidth * menuButtons.size() + (menuButtons.size() - 1) * (BUTTON_SPACING_SCALE * buttonWidth);
        this.height = buttonHeight;
    }

    public void drawVertical(SpriteBatch batch) {
        float xOffset = posX;
        float yOffset = posY;

        for (GeneralButton button : menuButtons) {
            button.setX(xOffset);
            button.setY(yOffset);
            button.draw(batch);
            // Stacks in increasing y, each step one button height plus a gap of 0.36 of it.
            yOffset += buttonHeight + buttonHeight * BUTTON_SPACING_SCALE;
        }
    }

    public void drawHorizontal(SpriteBatch batch) {
        float xOffset = posX;
        float yOffset = posY;

        for (GeneralButton button : menuButtons) {
            button.setX(xOffset);
            button.setY(yOffset);
            button.draw(batch);
            xOffset += buttonWidth + buttonWidth * BUTTON_SPACING_SCALE;
        }
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setPos(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
    }

    @Override
    public void handleTouchDown(int touched_x, int touched_y) {
        // Stops at the first button that accepts the touch, so an earlier button in the list wins
        // where buttons overlap.
        for (GeneralButton button : menuButtons) {
            if (button.setTouchDown(touched_x, touched_y)) {
                break;
            }
        }
    }

    @Override
    public void handleTouchDragged(int x, int y) {

    }

    @Override
    public void handleTouchUp(int touched_x, int touched_y) {
        for (GeneralButton button : menuButtons) {
            if (button.setTouchUp(touched_x, touched_y)) {
                break;
            }
        }
    }
}
