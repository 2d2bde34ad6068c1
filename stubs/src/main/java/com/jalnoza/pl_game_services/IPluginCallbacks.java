/*
 * Leaderboard results and failures carry the leaderboard id, and saved games arrive as named byte
 * arrays.
 */
package com.jalnoza.pl_game_services;

import java.util.List;

/**
 * Stands in for the callbacks of the maker's game services plugin (pl_game_services), as
 * GameServicesResolver implements them.
 */
public interface IPluginCallbacks {
    void signedIn();

    void signedOut();

    void onPlayGamesPlayerId(String playerGameServicesId);

    void onLeaderboardScore(String leaderboardId, long score);

    void receivedCenteredPlayersInfo(String leaderboardId, List<LeaderboardPlayerInfo> list);

    void receivedTopPlayersInfo(String leaderboardId, List<LeaderboardPlayerInfo> list);

    void onFailureLoadPlayerCenteredScores(String leaderboardId);

    void onFailureLoadTopScores(String leaderboardId);

    void onSuccessSubmitScoreForInc(String leaderboardId);

    void onFailureSubmitScoreForInc(String leaderboardId, String massage);

    void onLoadedSnapshot(String snapshotName, byte[] data);

    void createNewSnapshot();

    void callbackStatusCode(int statusCode);
}
