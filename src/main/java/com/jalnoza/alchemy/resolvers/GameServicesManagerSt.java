/*
 * A game services callback receiver that ignores every notification: sign-in and sign-out,
 * snapshot creation and loading, status codes, the player id, leaderboard scores, score submission
 * results and player lists. Since each method is empty, no state is changed by any callback
 * delivered here.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.IGameServicesManager;
import com.jalnoza.alchemy.objects.LeaderboardPlayer;

import java.util.List;

public class GameServicesManagerSt implements IGameServicesManager {
    @Override
    public void signedIn() {
    }

    @Override
    public void signedOut() {
    }

    @Override
    public void createNewSnapshot() {
    }

    /**
     * The snapshot name and byte contents are discarded, so loaded progress is not applied through
     * this object.
     */
    @Override
    public void onLoadedSnapshot(String fileName, byte[] data) {
    }

    @Override
    public void callbackStatusCode(int code) {
    }

    @Override
    public void onPlayGamesPlayerId(String playGamesPlayerId) {
    }

    @Override
    public void onLeaderboardScore(String leaderboardId, long score) {
    }

    @Override
    public void onSuccessSubmitScoreForInc(String leaderboardId) {
    }

    @Override
    public void onFailureSubmitScoreForInc(String leaderboardId, String errorCode) {
    }

    @Override
    public void onFailureLoadTopScores(String errorCode) {
    }

    @Override
    public void onFailureLoadPlayerCenteredScores(String errorCode) {
    }

    @Override
    public void receivedTopPlayersInfo(String leaderboard, List<LeaderboardPlayer> listPlayers) {
    }

    @Override
    public void receivedCenteredPlayersInfo(String leaderboard, List<LeaderboardPlayer> listPlayers) {
    }
}
