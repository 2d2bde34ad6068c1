/*
 * Results from game services that an implementation must all handle: sign-in state, player id,
 * leaderboard data and submissions, and snapshot loading and creation.
 */
package com.jalnoza.alchemy.interfaces;

import com.jalnoza.alchemy.objects.LeaderboardPlayer;

import java.util.List;

public interface IGameServicesManager {
    void signedIn();
    void signedOut();
    void onPlayGamesPlayerId(String id);
    void callbackStatusCode(int code);
    void receivedTopPlayersInfo(String idLeaderboard, List<LeaderboardPlayer> players);
    void receivedCenteredPlayersInfo(String idLeaderboard, List<LeaderboardPlayer> players);
    void onFailureLoadTopScores(String idLeaderboard);
    void onFailureLoadPlayerCenteredScores(String idLeaderboard);
    void onLeaderboardScore(String idLeaderboard, long score);
    void onSuccessSubmitScoreForInc(String idLeaderboard);
    void onFailureSubmitScoreForInc(String idLeaderboard, String message);
    /**
     * Snapshot contents arrive as raw bytes with the snapshot name, matching the byte[] that
     * IGameServicesResolver.saveSnapshot takes.
     */
    void onLoadedSnapshot(String name, byte[] data);
    void createNewSnapshot();
}
