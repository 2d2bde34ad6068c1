/*
 * Declares the online-play operations the game can request: sign-in, matchmaking, invitations,
 * modes, achievements, leaderboards, and room messaging. GoogleResolver implements each of them by
 * delegating to PluginOnline.
 */
package com.jalnoza.alchemy.interfaces;

public interface IGoogle {
    void signIn();

    void signOut();

    boolean isSignedIn();

    /**
     * There are two quick-match forms. The second also takes a minimum and maximum player count.
     */
    void quickGame(long mClientBits);

    void quickGame(int min, int max, long mClientBits);

    void invitePlayers();

    void showInvitations();

    void acceptInvitation();

    void getInvitation();

    void setMode(int mode);

    void leaveGame();

    void unlockAchievement(String key);

    void showAchievements();

    void submitScore(String leaderboardId, long score);

    void showLeaderboards();

    void getScore(String key);

    /**
     * Returns a value straight from the plugin.
     */
    int getCountPlayers();

    void sendReliableMessage(String message);

    void sendUnreliableMessage(String message);

    void sendUnreliableMessage(String message, int p);
}
