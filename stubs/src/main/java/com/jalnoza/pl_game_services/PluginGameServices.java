/*
 * Requests that answer do so through the callbacks before returning, on the caller's thread, and
 * only the achievements dialog is posted to the UI thread.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the maker's game services plugin (pl_game_services), which talks to Google Play
 * Games. Here there is one local player and no server: signing in and out switch the state and
 * report it, and achievements, scores and snapshots are kept in memory. The achievements screen is
 * a plain dialog listing the unlocked ones and opens only when signed in; there are no leaderboard
 * or snapshot screens.
 */
public class PluginGameServices {
    private static final String PLAYER_NAME = "Player";

    private static PluginGameServices current;

    private final Activity activity;
    private final IPluginCallbacks callbacks;
    private boolean signedIn;
    private final Set<String> achievements = new LinkedHashSet<>();
    // One table per leaderboard: every score here is from today, so the daily, weekly and
    // all-time tables are the same.
    private final Map<String, Long> scores = new HashMap<>();
    private final Map<String, String> tags = new HashMap<>();
    private final Map<String, byte[]> snapshots = new HashMap<>();

    public PluginGameServices(Activity activity, boolean option, boolean isDebug, IPluginCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
        current = this;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This is a fixed true here, whereas a real check through Google Play services depends on the
     * device.
     */
    public boolean isGooglePlayServicesAvailable() {
        return true;
    }

    /**
     * Sign-in succeeds at once with no account prompt, and signedIn runs before this call returns.
     */
    public void signIn() {
        signedIn = true;
        callbacks.signedIn();
    }

    public void signOut() {
        signedIn = false;
        callbacks.signedOut();
    }

    public void checkAuthenticated() {
        if (signedIn) {
            callbacks.signedIn();
        } else {
            callbacks.signedOut();
        }
    }

    public void showAchievements() {
        if (!signedIn) {
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("Achievements")
                .setMessage(TextUtils.join("\n", achievements))
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    public void unlockAchievement(String achievementId) {
        achievements.add(achievementId);
    }

    public void showAllLeaderboards() {
    }

    public void showLeaderboardDaily(String leaderboardId) {
    }

    public void showLeaderboardWeekly(String leaderboardId) {
    }

    public void showLeaderboardAllTime(String leaderboardId) {
    }

    public void submitScore(String leaderboardId, long score) {
        submitScore(leaderboardId, score, null);
    }

    // A leaderboard keeps the best score.
    public void submitScore(String leaderboardId, long score, String tag) {
        if (!scores.containsKey(leaderboardId) || scores.get(leaderboardId) < score) {
            scores.put(leaderboardId, score);
            tags.put(leaderboardId, tag);
        }
    }

    public void getLeaderboardScoreDaily(String leaderboardId) {
        getLeaderboardScoreAllTime(leaderboardId);
    }

    public void getLeaderboardScoreWeekly(String leaderboardId) {
        getLeaderboardScoreAllTime(leaderboardId);
    }

    // 0 while the player has no score.
    public void getLeaderboardScoreAllTime(String leaderboardId) {
        Long score = scores.get(leaderboardId);
        callbacks.onLeaderboardScore(leaderboardId, score != null ? score : 0);
    }

    public void incLeaderboardScoreDaily(String leaderboardId) {
        incLeaderboardScoreAllTime(leaderboardId, null);
    }

    public void incLeaderboardScoreWeekly(String leaderboardId) {
        incLeaderboardScoreAllTime(leaderboardId, null);
    }

    public void incLeaderboardScoreAllTime(String leaderboardId) {
        incLeaderboardScoreAllTime(leaderboardId, null);
    }

    public void incLeaderboardScoreDaily(String leaderboardId, String tag) {
        incLeaderboardScoreAllTime(leaderboardId, tag);
    }

    public void incLeaderboardScoreWeekly(String leaderboardId, String tag) {
        incLeaderboardScoreAllTime(leaderboardId, tag);
    }

    /**
     * This never reports a failure, the tag is replaced even by null, and a board with no score
     * starts at 1.
     */
    public void incLeaderboardScoreAllTime(String leaderboardId, String tag) {
        Long score = scores.get(leaderboardId);
        scores.put(leaderboardId, score != null ? score + 1 : 1);
        tags.put(leaderboardId, tag);
        callbacks.onSuccessSubmitScoreForInc(leaderboardId);
    }

    public void loadPlayerCenteredScoresDaily(String leaderboardId, int maxResults) {
        loadPlayerCenteredScoresAllTime(leaderboardId, maxResults);
    }

    public void loadPlayerCenteredScoresWeekly(String leaderboardId, int maxResults) {
        loadPlayerCenteredScoresAllTime(leaderboardId, maxResults);
    }

    /**
     * maxResults is ignored here, whereas Play Games caps the returned page at it; in this stub
     * the list has at most one row.
     */
    public void loadPlayerCenteredScoresAllTime(String leaderboardId, int maxResults) {
        callbacks.receivedCenteredPlayersInfo(leaderboardId, players(leaderboardId));
    }

    public void loadTopScoresDaily(String leaderboardId, int maxResults) {
        loadTopScoresAllTime(leaderboardId, maxResults);
    }

    public void loadTopScoresWeekly(String leaderboardId, int maxResults) {
        loadTopScoresAllTime(leaderboardId, maxResults);
    }

    public void loadTopScoresAllTime(String leaderboardId, int maxResults) {
        callbacks.receivedTopPlayersInfo(leaderboardId, players(leaderboardId));
    }

    // The only player is the local one, listed once they have a score.
    private List<LeaderboardPlayerInfo> players(String leaderboardId) {
        List<LeaderboardPlayerInfo> list = new ArrayList<>();
        if (scores.containsKey(leaderboardId)) {
            list.add(new LeaderboardPlayerInfo(PLAYER_NAME, 1, scores.get(leaderboardId), tags.get(leaderboardId), true));
        }
        return list;
    }

    /**
     * The description and progress are dropped and the array is kept by reference, so later
     * changes the caller makes to it show up in the next load.
     */
    public void saveSnapshot(String snapshotName, String description, long progressValue, byte[] data) {
        snapshots.put(snapshotName, data);
    }

    public void saveSnapshot(String snapshotName, Bitmap image, String description, long progressValue, byte[] data) {
        snapshots.put(snapshotName, data);
    }

    public void loadSnapshot(String snapshotName) {
        byte[] data = snapshots.get(snapshotName);
        if (data != null) {
            callbacks.onLoadedSnapshot(snapshotName, data);
        } else {
            callbacks.createNewSnapshot();
        }
    }

    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
    }

    // ---- Test hooks ----

    /** The plugin of the newest activity. */
    public static PluginGameServices getCurrent() {
        return current;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public Set<String> getUnlockedAchievements() {
        return achievements;
    }
}
