/*
 * Keeps particle effects until they finish: addEffect queues a pooled effect, renderEffects draws
 * and advances each one every frame and returns finished ones to their pool, and onRestart frees
 * all of them at once. All three methods lock the handler, so adds from another thread don't clash
 * with the iteration.
 */
package com.brarino.GameObjects.handlers;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws the running particle effects and frees each one back to its pool once it is complete.
 */
public class EffectsHandler {

    private final ArrayList<ParticleEffectPool.PooledEffect> effects = new ArrayList<ParticleEffectPool.PooledEffect>();

    public synchronized void addEffect(ParticleEffectPool.PooledEffect effect) {
        effects.add(effect);
    }

    public synchronized void renderEffects(SpriteBatch batch, float delta) {
        Iterator<ParticleEffectPool.PooledEffect> iter = effects.iterator();
        while (iter.hasNext()) {
            ParticleEffectPool.PooledEffect effect = iter.next();
            effect.draw(batch, delta);
            if (effect.isComplete()) {
                effect.free();
                // Removing through the iterator keeps the loop valid; the effect goes back to its
                // pool before the list drops it.
                iter.remove();
            }
        }
    }

    public synchronized void onRestart() {
        for (ParticleEffectPool.PooledEffect effect : effects) {
            effect.free();
        }
        effects.clear();
    }
}
