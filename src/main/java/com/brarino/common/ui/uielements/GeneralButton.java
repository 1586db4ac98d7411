/*
 * Keeps a button's bounds, pressed flag, visibility and optional action. The input code calls
 * setTouchDown and setTouchUp with coordinates in the same units as x and y, and draw picks the
 * texture from the pressed flag. The position can change; the size is fixed.
 */
package com.brarino.common.ui.uielements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brarino.common.ui.actions.ButtonAction;

/**
 * A button drawn from an up and a down texture. A press inside it holds it down; a release inside
 * a held button counts as a click and runs its action.
 */
public class GeneralButton {

    protected TextureRegion buttonUp;
    protected TextureRegion buttonDown;

    private final String id;
    private float x, y;
    private final float width, height;
    private boolean isPressed;
    private boolean visible;
    private ButtonAction buttonAction;

    public GeneralButton(float x, float y, float width, float height, TextureRegion buttonUp, TextureRegion buttonDown) {
        // Buttons made through this constructor have a null id.
        this(null, x, y, width, height, buttonUp, buttonDown);
    }

    public GeneralButton(String id, float x, float y, float width, float height, TextureRegion buttonUp, TextureRegion buttonDown) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.buttonUp = buttonUp;
        this.buttonDown = buttonDown;
        isPressed = false;
        visible = true;
    }

    private boolean isTouchDown(float screenX, float screenY) {
        // Bounds are inclusive: a button at x 10 with width 20 takes touches from 10 through 30.
        return screenX >= x && screenX <= x + width && screenY >= y && screenY <= y + height;
    }

    public void draw(SpriteBatch batcher) {
        if (visible) {
            // Width and height are passed, so the texture is stretched to the bounds whatever its
            // own size.
            batcher.draw(isPressed ? buttonDown : buttonUp, x, y, width, height);
        }
    }

    /**
     * Returns whether the touch hit, which lets callers chain buttons with || so that one touch
     * presses at most one of them; a miss leaves an earlier press as it was.
     */
    public boolean setTouchDown(float screenX, float screenY) {
        if (isTouchDown(screenX, screenY)) {
            isPressed = true;
            return true;
        }
        return false;
    }

    public boolean setTouchUp(float screenX, float screenY) {
        // The press ends either way; only a release inside a pressed button clicks.
        boolean clicked = isPressed && isTouchDown(screenX, screenY);
        isPressed = false;
        if (clicked && buttonAction != null) {
            buttonAction.performAction();
        }
        // False for a release outside the bounds or on a button that was never pressed, whether or
        // not an action is set.
        return clicked;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setButtonAction(ButtonAction buttonAction) {
        this.buttonAction = buttonAction;
    }

    public String getId() {
        return id;
    }
}
