/*
 * Game services callbacks with empty bodies covering sign-in state, status codes, multiplayer
 * invitations, room and message events, and leaderboard results, so a subclass overrides only what
 * it needs.
 */
package com.jalnoza.alchemy.interfaces;

import com.jalnoza.alchemy.objects.LeaderboardPlayer;

import java.util.List;

public abstract class IGameServicesListener {
    public void signedIn(){}
    public void signedOut(){}
    public void callbackStatusCode(int code){}
    public void acceptedInvitation(int id){};
    public void invitationReceived(String name, int id){};
    public void readMessage(String message){};
    public void peerLeft(int id){};
    public void onLeftRoom(){};
    public void inGame(int numPlayers){};
    public void inWaitScene(String name){};
    public void startGame(int index){};
    /**
     * Top and player-centred results arrive as LeaderboardPlayer lists with the leaderboard id;
     * each has a matching failure hook taking only the id.
     */
    public void receivedTopPlayersInfo(String idLeaderboard, List<LeaderboardPlayer> players){}
    public void receivedCenteredPlayersInfo(String idLeaderboard, List<LeaderboardPlayer> players){}
    public void onFailureLoadTopScores(String idLeaderboard){}
    public void onFailureLoadPlayerCenteredScores(String idLeaderboard){}
    public void leaderboardScore(String idLeaderboard, long score){}
}
