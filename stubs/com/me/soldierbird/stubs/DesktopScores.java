package com.me.soldierbird.stubs;

import com.brarino.common.externalinterfaces.ScoresAcheivementsInterface;

/**
 * Stand-in for the game service's sign-in and leaderboards: it keeps the signed-in state and prints
 * each call.
 */
public class DesktopScores implements ScoresAcheivementsInterface {

    private boolean signedIn;

    @Override
    public void connect() {
        signedIn = true;
        System.out.println("[scores] signed in");
    }

    @Override
    public void disconnect() {
        signedIn = false;
        System.out.println("[scores] signed out");
    }

    @Override
    public boolean getSignedIn() {
        return signedIn;
    }

    @Override
    public void submitScore(int leaderBoardToSubmitScoreTo) {
        System.out.println("[scores] score submitted: " + leaderBoardToSubmitScoreTo);
    }

    @Override
    public void viewAcheivements() {
        System.out.println("[scores] achievements shown");
    }

    @Override
    public boolean signOutVisible() {
        return true;
    }

    @Override
    public void viewLeaderBoard(int leaderBoardID) {
        System.out.println("[scores] leaderboard shown: " + leaderBoardID);
    }
}
