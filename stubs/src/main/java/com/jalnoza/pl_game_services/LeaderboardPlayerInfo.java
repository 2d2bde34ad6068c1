/*
 * An immutable leaderboard row: every field is final and is set once by the constructor.
 */
package com.jalnoza.pl_game_services;

/** Stands in for a leaderboard row of the maker's game services plugin (pl_game_services). */
public class LeaderboardPlayerInfo {
    private final String name, tag;
    private final long rank, score;
    private final boolean isMy;

    public LeaderboardPlayerInfo(String name, long rank, long score, String tag, boolean isMy) {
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
