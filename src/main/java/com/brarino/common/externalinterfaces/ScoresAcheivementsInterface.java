/*
 * Platform hooks for a scores and achievements service: connect and disconnect, check sign-in,
 * submit a score to a leaderboard, and open achievement or leaderboard views. Leaderboards are
 * chosen by integer id, and signOutVisible tells the UI whether to offer a sign-out button.
 */
package com.brarino.common.externalinterfaces;

public interface ScoresAcheivementsInterface {

    /**
     * Attempts to Connect to the scores and achievements service
     */
    public void connect();

    /**
     * Attempts to Disconnect from the scores and achievements service
     */
    public void disconnect();

    /**
     * Assesses whether or not we are signed in or not.
     */
    public boolean getSignedIn();

    /**
     * Attempts to submit a score to the api.
     */
    public void submitScore(int leaderBoardToSubmitScoreTo);

    /**
     * Method is used to view the Acheivements.
     */
    public void viewAcheivements();

    /**
     * Tells whether the Sign out button should be shown.
     * @return true if signout should be visible, false if signout should be invisible
     */
    public boolean signOutVisible();

    /**
     * Method is used to view a specific leaderboard.
     */
    public void viewLeaderBoard(int leaderBoardID);

}
