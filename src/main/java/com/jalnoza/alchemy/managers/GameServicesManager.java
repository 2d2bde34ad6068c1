/*
 * Holds a game-services resolver and registers itself as that resolver's callback target. It
 * passes sign-in, sign-out and leaderboard-score events on to an optional listener. The signed-in
 * state is a static flag shared by all instances. Snapshot, player, top-score and submit callbacks
 * have empty bodies.
 */
package com.jalnoza.alchemy.managers;

import com.jalnoza.alchemy.interfaces.IGameServicesListener;
import com.jalnoza.alchemy.interfaces.IGameServicesManager;
import com.jalnoza.alchemy.interfaces.IGameServicesResolver;
import com.jalnoza.alchemy.objects.LeaderboardPlayer;

import java.util.List;

public class GameServicesManager implements IGameServicesManager {

    private IGameServicesResolver gameServicesResolver;
    private IGameServicesListener listener = null;
    /**
     * Static, so every instance reads the same value; only signedIn sets it to true and only
     * signedOut sets it to false.
     */
    private static boolean signedIn;

    /**
     * Must be called before resume or checkAuthenticated, because both use the resolver without
     * checking it for null. It registers this manager and then asks for the authentication state
     * at once.
     */
    public void setGameServicesResolver(IGameServicesResolver gameServicesResolver) {
        this.gameServicesResolver = gameServicesResolver;
        gameServicesResolver.setGameServicesManager(this);
        checkAuthenticated();
    }

    public void setGameServicesListener(IGameServicesListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the flag before notifying the listener, so the listener's isSignedIn() check returns
     * true.
     */
    public void signedIn () {
        signedIn = true;

        if (listener != null) {
            listener.signedIn();
        }
    }

    public void signedOut () {
        if (signedIn) {
            signedIn = false;
        }

        if (listener != null) {
            listener.signedOut();
        }
    }

    public void callbackStatusCode(int actionEvent) {

    }

    public void onPlayGamesPlayerId(String player) {

    }

    public void onLoadedSnapshot(String snapshotName, byte[] data) {

    }

    public void createNewSnapshot() {

    }

    public void receivedTopPlayersInfo(String leaderboardId, List<LeaderboardPlayer> topPlayers) {

    }

    public void receivedCenteredPlayersInfo(String leaderboardId, List<LeaderboardPlayer> centeredPlayers) {

    }

    public void onFailureLoadTopScores(String leaderboardId) {

    }

    public void onFailureLoadPlayerCenteredScores(String leaderboardId) {

    }

    public void onLeaderboardScore(String leaderboardId, long score) {
        if (listener != null) {
            listener.leaderboardScore(leaderboardId, score);
        }
    }

    public void onSuccessSubmitScoreForInc(String leaderboardId) {

    }

    public void onFailureSubmitScoreForInc(String leaderboardId, String errorMsg) {

    }

    /**
     * Asks for the authentication state again; the answer comes back through signedIn or
     * signedOut.
     */
    public void resume() {
        checkAuthenticated();
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void checkAuthenticated() {
        gameServicesResolver.checkAuthenticated();
    }
}
