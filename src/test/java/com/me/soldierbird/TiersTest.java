/*
 * Checks the rating tables: game-over stars by score, practice stars by hit count, and how the
 * high score is stored and read.
 */
package com.me.soldierbird;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.helpers.AssetLoader;
import com.brarino.ui.GameOverUi;
import com.brarino.ui.MessageUi;
import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.*;

public class TiersTest extends GameTest {

    @Test
    public void gameOverStarsFollowTheScore() throws Exception {
        newScreen();
        GameOverUi gameOverUi = ui(GameState.GAMEOVER);
        Method star = GameOverUi.class.getDeclaredMethod("getStarTexture");
        star.setAccessible(true);
        // Scores accumulate, so the totals checked are 19, 20, 30, 40 and 100, giving bronze,
        // silver, gold, platinum and super soldier in turn. getStarTexture is private and is
        // called by reflection, with no rendering.
        int[] scores = {19, 1, 10, 10, 60};
        AtlasAssetsEnum[] stars = {AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARBRONZE, AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARSILVER,
                AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARGOLD, AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARPLATINUM,
                AtlasAssetsEnum.FORBUTTONOLOGYATLAS_ICONSTARSUPERSOLDIER};
        for (int i = 0; i < scores.length; i++) {
            world.addScore(scores[i]);
            assertSame("score " + world.getScore(), AssetLoader.getMainGameTextureRegion(stars[i]), star.invoke(gameOverUi));
        }
    }

    @Test
    public void practiceRatingFollowsTheHits() throws Exception {
        newScreen();
        gl(() -> world.setGameState(GameState.MESSAGESCREEN));
        MessageUi messageUi = ui(GameState.MESSAGESCREEN);
        // Hits accumulate too, so the totals are 0, 1, 5 and 10. No hits rates platinum and the
        // rating falls as hits rise, each rating read after one frame redraws the message screen.
        int[] hits = {0, 1, 4, 5};
        TextureRegion[] stars = {AssetLoader.starplatinum, AssetLoader.stargold, AssetLoader.starsilver, AssetLoader.starbronze};
        for (int i = 0; i < hits.length; i++) {
            for (int h = 0; h < hits[i]; h++) {
                world.incNumHits();
            }
            frames(1, 0f);
            assertSame("hits " + world.getNumHitsPractice(), stars[i], field(messageUi, "starTexture"));
        }
    }

    @Test
    public void highScoreIsStoredEncodedAndUnreadableTextReadsAsZero() throws Exception {
        newScreen();
        gl(() -> AssetLoader.setHighScore(1024));
        assertEquals(1024, AssetLoader.getHighScore());
        assertNotEquals("" + (-2097152 * 1024), AssetLoader.prefs.getString("sbh"));
        // Text under sbh that does not parse as a stored score reads back as 0 rather than
        // failing.
        gl(() -> AssetLoader.prefs.putString("sbh", "not a score"));
        assertEquals(0, AssetLoader.getHighScore());
    }
}
