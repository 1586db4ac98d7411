/*
 * Moves two grass tiles of the texture's width left at SCROLL_SPEED units per second while not
 * stopped. The back tile starts at the front tile's tail, and a tile that has fully left the
 * screen is placed at the other tile's tail, so the ground shows no gap. stop freezes both tiles,
 * and onRestart resumes from where they stand.
 */
package com.brarino.GameObjects.handlers;

import com.brarino.GameObjects.Grass;
import com.brarino.helpers.AssetLoader;

/**
 * Scrolls two pieces of grass end to end along the ground line; a piece that leaves on the left
 * goes on behind the other.
 */
public class ScrollHandler {

    private static final float SCROLL_SPEED = -59;

    private final Grass frontGrass, backGrass;
    private boolean stopped;

    public ScrollHandler(float groundY) {
        float width = AssetLoader.grass.getRegionWidth();
        float height = AssetLoader.grass.getRegionHeight();
        frontGrass = new Grass(0, groundY, width, height);
        backGrass = new Grass(frontGrass.getTailX(), groundY, width, height);
        stopped = false;
    }

    public synchronized void update(float delta) {
        if (stopped) {
            return;
        }
        frontGrass.update(delta, SCROLL_SPEED);
        backGrass.update(delta, SCROLL_SPEED);
        // Only one tile can wrap per call; with delta 0.5, for example, each tile moves 29.5 units
        // left first.
        if (frontGrass.isScrolledLeft()) {
            frontGrass.reset(backGrass.getTailX());
        } else if (backGrass.isScrolledLeft()) {
            backGrass.reset(frontGrass.getTailX());
        }
    }

    public void updateReady(float delta) {
        // Delegates to update, so it also does nothing while stopped.
        update(delta);
    }

    public synchronized void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public synchronized void onRestart() {
        stopped = false;
    }

    public Grass getFrontGrass() {
        return frontGrass;
    }

    public Grass getBackGrass() {
        return backGrass;
    }
}
