/*
 * Implements IGameServicesResolver with no behaviour behind it: every void method, from sign-in
 * and achievements to snapshots, multiplayer rooms and messages, returns at once and ignores its
 * arguments. Only the three queries return values, each a constant: services reported available,
 * the player never signed in, and a player count of 2. No state is kept, so nothing depends on the
 * order of calls.
 */
package com.jalnoza.alchemy.resolvers;

import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.alchemy.interfaces.IGameServicesManager;
import com.jalnoza.alchemy.interfaces.IGameServicesResolver;

public class GameServicesResolver implements IGameServicesResolver {

    /**
     * The manager is not stored, so nothing is ever reported back to it.
     */
    @Override
    public void setGameServicesManager(IGameServicesManager gameServicesHelper) {

    }

    /**
     * Always true, even though no service is contacted.
     */
    @Override
    public boolean isGooglePlayServicesAvailable() {
        return true;
    }

    @Override
    public void onActivityResult(Object... requestCode) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void signIn() {

    }

    @Override
    public void signOut() {

    }

    /**
     * Always false, because signIn keeps no state that could change it.
     */
    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void showAchievements() {

    }

    @Override
    public void unlockAchievement(String achievement) {

    }

    @Override
    public void getLeaderboardScore(String leaderboard) {

    }

    @Override
    public void showLeaderboard(String leaderboard) {

    }

    @Override
    public void showAllLeaderboards() {

    }

    @Override
    public void submitScore(String leaderboard, long score) {

    }

    @Override
    public void incLeaderboardScore(String leaderboard) {

    }

    @Override
    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {

    }

    @Override
    public void saveSnapshot(String fileName, String description, long progressValue, byte[] imageByteArray) {

    }

    @Override
    public void saveSnapshot(String fileName, Pixmap pixmap, String description, long progressValue, byte[] imageByteArray) {

    }

    @Override
    public void loadSnapshot(String fileName) {

    }

    @Override
    public void invitePlayers(final int minPlayers, final int maxPlayers, final int variant, final boolean autoMach) {

    }

    @Override
    public void acceptInvitation() {

    }

    @Override
    public void showInvitation() {

    }

    @Override
    public void quickGame(int minPlayers, int maxPlayers, int variant, long exclusiveBitMask) {

    }

    @Override
    public void leaveGame() {

    }

    /**
     * Constant 2, not taken from the minPlayers or maxPlayers passed to quickGame or
     * invitePlayers.
     */
    @Override
    public int getCountPlayers() {
        return 2;
    }

    /**
     * The data is dropped; no peer receives it, reliable or not, and the same holds for both
     * sendUnreliableMessage overloads.
     */
    @Override
    public void sendReliableMessage(byte[] data) {

    }

    @Override
    public void sendUnreliableMessage(byte[] data) {

    }

    @Override
    public void sendUnreliableMessage(byte[] data, int maxInterval) {

    }
}
