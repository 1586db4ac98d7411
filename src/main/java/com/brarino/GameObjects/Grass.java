/*
 * Holds one ground tile's position: update moves x by velocity times delta, and the owner calls
 * reset to move it once its right edge has passed x = 0. Only x changes; y and size are fixed at
 * construction.
 */
package com.brarino.GameObjects;

/**
 * One piece of grass on the ground line, moving left at the scroll speed.
 */
public class Grass {

    private float x;
    private final float y;
    private final float width, height;

    public Grass(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void update(float delta, float velocityX) {
        x += velocityX * delta;
    }

    public boolean isScrolledLeft() {
        // A tile counts as gone only when its whole width is left of zero; a right edge exactly at
        // 0 still counts as on screen.
        return x + width < 0;
    }

    public void reset(float newX) {
        x = newX;
    }

    public float getTailX() {
        return x + width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
