package com.jalnoza.alchemy.objects;

/**
 * One row of a leaderboard as the game services report it; isMy marks the signed-in player.
 */
public class LeaderboardPlayer {
    private String name, tag;
    private long rank, score;
    private boolean isMy;

    public LeaderboardPlayer(String name, long rank, long score, String tag, boolean isMy) {
        this.name = name;
        this.rank = rank;
        this.score = score;
        this.tag = tag;
        this.isMy = isMy;
    }

    public String getName() {
        return name;
    }

    public long getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public String getTag() {
        return tag;
    }

    public boolean isMy() {
        return isMy;
    }
}
