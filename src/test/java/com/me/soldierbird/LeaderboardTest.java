/*
 * Checks the game-over leaderboard and sign-out buttons against the recorder's log. With a stored
 * high score of 4, a leaderboard tap logs one view and sets the login-at-start preference. The
 * next screen then starts signed in and submits a score of 6 on death, and sign-out disconnects
 * and clears the preference again.
 */
package com.me.soldierbird;

import com.brarino.common.ui.uielements.GeneralButton;
import com.brarino.gameworld.GameWorld.GameState;
import com.brarino.helpers.AssetLoader;
import org.junit.Test;

import static org.junit.Assert.*;

public class LeaderboardTest extends GameTest {

    @Test
    public void leaderboardAsksForSignInAtTheNextStartWhichSubmitsAndSignsOut() throws Exception {
        gl(() -> AssetLoader.setHighScore(4));
        newScreen();
        gl(() -> world.setGameState(GameState.GAMEOVER));
        frames(1, 0f);
        tap(field(ui(GameState.GAMEOVER), "leaderboardButton"));
        assertEquals(1, recorder.count("leaderboard 4"));
        assertTrue(AssetLoader.getLoginAtStart());

        newScreen();
        assertTrue(recorder.signedIn);
        dieWithScore(6);
        assertEquals(1, recorder.count("submit 6"));

        frames(1, 0f);
        tap(field(ui(GameState.GAMEOVER), "signOutButton"));
        assertEquals(1, recorder.count("disconnect"));
        assertFalse(recorder.signedIn);
        assertFalse(AssetLoader.getLoginAtStart());
    }

    @Test
    public void signOutShowsAndWorksOnlyWhenSignedInAndAllowed() throws Exception {
        newScreen();
        gl(() -> world.setGameState(GameState.GAMEOVER));
        frames(1, 0f);
        GeneralButton signOut = field(ui(GameState.GAMEOVER), "signOutButton");
        float x = signOut.getX() + signOut.getWidth() / 2, y = signOut.getY() + signOut.getHeight() / 2;
        // The centre pixel is read while the recorder is signed out and is the reference. The
        // button counts as drawn only when that pixel changes, which takes both signedIn and
        // signOutVisible.
        int hidden = pixel(x, y);
        recorder.signedIn = true;
        recorder.signOutVisible = false;
        assertEquals(hidden, pixel(x, y));
        recorder.signOutVisible = true;
        assertNotEquals(hidden, pixel(x, y));

        recorder.signedIn = false;
        tap(signOut);
        assertEquals(0, recorder.count("disconnect"));
        // A signed-out tap must not lead to a submit of the current score either, which is 0 here.
        assertEquals(0, recorder.count("submit 0"));
    }
}
