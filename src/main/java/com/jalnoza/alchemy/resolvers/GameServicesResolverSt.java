/*
 * A game services resolver that contacts no service: leaderboard display, score increments and
 * submissions, achievements, score lists, sign-in, snapshots and lifecycle hooks all return at
 * once. The manager passed to setGameServicesManager is not stored, so queries such as
 * getLeaderboardScoreAllTime or loadSnapshot never deliver a result. Only
 * isGooglePlayServicesAvailable returns a value, and it is always true.
 */
package com.jalnoza.alchemy.resolvers;

import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.alchemy.interfaces.IGameServicesManager;
import com.jalnoza.alchemy.interfaces.IGameServicesResolver;

public class GameServicesResolverSt implements IGameServicesResolver {

    @Override
    public void showAllLeaderboards() {
    }

    @Override
    public void showLeaderboardAllTime(String leaderboardID) {
    }

    @Override
    public void showLeaderboardWeekly(String leaderboardID) {
    }

    @Override
    public void showLeaderboardDaily(String leaderboardID) {
    }

    @Override
    public void incLeaderboardScoreAllTime(String leaderboardID) {
    }

    @Override
    public void incLeaderboardScoreWeekly(String leaderboardID) {
    }

    @Override
    public void incLeaderboardScoreDaily(String leaderboardID) {
    }

    /**
     * The keyColor overloads ignore the extra argument just as the single-argument versions ignore
     * theirs.
     */
    @Override
    public void incLeaderboardScoreAllTime(String leaderboardID, String keyColor) {
    }

    @Override
    public void incLeaderboardScoreWeekly(String leaderboardID, String keyColor) {
    }

    @Override
    public void incLeaderboardScoreDaily(String leaderboardID, String keyColor) {
    }

    @Override
    public void getLeaderboardScoreAllTime(String leaderboardID) {
    }

    @Override
    public void getLeaderboardScoreWeekly(String leaderboardID) {
    }

    @Override
    public void getLeaderboardScoreDaily(String leaderboardID) {
    }

    @Override
    public void submitScore(String leaderboardID, long score) {
    }

    @Override
    public void submitScore(String leaderboardID, long score, String keyColor) {
    }

    @Override
    public boolean isGooglePlayServicesAvailable() {
        // Always true, so callers see services as available and their requests reach the methods
        // that do nothing.
        return true;
    }

    @Override
    public void showAchievements() {
    }

    @Override
    public void unlockAchievement(String achieveID) {
    }

    @Override
    public void loadTopScoresAllTime(String leaderboardId, int maxResults) {
    }

    @Override
    public void loadTopScoresWeekly(String leaderboardId, int maxResults) {
    }

    @Override
    public void loadTopScoresDaily(String leaderboardId, int maxResults) {
    }

    @Override
    public void loadPlayerCenteredScoresAllTime(String leaderboardId, int maxResults) {
    }

    @Override
    public void loadPlayerCenteredScoresWeekly(String leaderboardId, int maxResults) {
    }

    @Override
    public void loadPlayerCenteredScoresDaily(String leaderboardId, int maxResults) {
    }

    @Override
    public void setGameServicesManager(IGameServicesManager gameServicesManager) {
    }

    @Override
    public void signIn() {
    }

    @Override
    public void signOut() {
    }

    @Override
    public void checkAuthenticated() {
    }

    /**
     * Takes any number of arguments and ignores them all.
     */
    @Override
    public void onActivityResult(Object... params) {
    }

    @Override
    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
    }

    /**
     * Both saveSnapshot overloads discard the data, the description, the progress value and, in
     * the second, the icon, so a later loadSnapshot has nothing to return.
     */
    @Override
    public void saveSnapshot(String fileName, String desc, long progressValue, byte[] data) {
    }

    @Override
    public void saveSnapshot(String fileName, Pixmap icon, String desc, long progressValue, byte[] data) {
    }

    @Override
    public void loadSnapshot(String fileName) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
