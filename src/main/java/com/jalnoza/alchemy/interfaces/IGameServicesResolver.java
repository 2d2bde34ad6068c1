/*
 * Issues game services requests: sign-in, score submission, leaderboard queries, increments and
 * screens for daily, weekly and all-time spans, snapshot save and load, and achievements. It takes
 * an IGameServicesManager through a setter and carries lifecycle hooks beside the requests.
 */
package com.jalnoza.alchemy.interfaces;

import com.badlogic.gdx.graphics.Pixmap;

public interface IGameServicesResolver {
    void setGameServicesManager(IGameServicesManager gameServicesManager);
    void onStart();
    void onStop();
    void onResume();
    /**
     * Activity results arrive as untyped varargs, so the count and types of values are set by the
     * implementation, not by this interface.
     */
    void onActivityResult(Object ... result);
    void onPause();
    void onDestroy();
    void checkAuthenticated();
    void signIn();
    void signOut();
    boolean isGooglePlayServicesAvailable();
    void submitScore(String idLeaderboard, long score);
    void submitScore(String idLeaderboard,long score,String message);
    void saveSnapshot(String fileName, String desc, long progress, byte[] data);
    /**
     * This overload adds a Pixmap before the description; both take the snapshot data as bytes.
     */
    void saveSnapshot(String fileName, Pixmap pixmap, String desc, long progress, byte[] data);
    void loadSnapshot(String snapshotName);
    /**
     * final on maxSnapshots binds only this declaration; implementing methods may leave it off.
     */
    void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, final int maxSnapshots);
    void getLeaderboardScoreDaily(String idLeaderboard);
    void getLeaderboardScoreWeekly(String idLeaderboard);
    void getLeaderboardScoreAllTime(String idLeaderboard);
    /**
     * Each increment method comes with and without a message string, giving six variants across
     * the three spans.
     */
    void incLeaderboardScoreDaily(String idLeaderboard);
    void incLeaderboardScoreWeekly(String idLeaderboard);
    void incLeaderboardScoreAllTime(String idLeaderboard);
    void incLeaderboardScoreDaily(String idLeaderboard, String message);
    void incLeaderboardScoreWeekly(String idLeaderboard, String message);
    void incLeaderboardScoreAllTime(String idLeaderboard, String message);
    void loadTopScoresDaily(String idLeaderboard, int maxResults);
    void loadTopScoresWeekly(String idLeaderboard, int maxResults);
    void loadTopScoresAllTime(String idLeaderboard, int maxResults);
    void loadPlayerCenteredScoresDaily(String idLeaderboard, int maxResults);
    void loadPlayerCenteredScoresWeekly(String idLeaderboard, int maxResults);
    void loadPlayerCenteredScoresAllTime(String idLeaderboard, int maxResults);
    void showAllLeaderboards();
    void showLeaderboardDaily(String idLeaderboard);
    void showLeaderboardWeekly(String idLeaderboard);
    void showLeaderboardAllTime(String idLeaderboard);
    void unlockAchievement(String idAchievement);
    void showAchievements();
}
