/*
 * Mutable score record with a timestamp, score, rank, streak, player name and guild name; toString
 * joins them into one comma-separated line.
 */
package com.branelia.fruit.model;

public final class ScoreEntry {
    private long                             timestamp;

    private int                              score;
    private int                              rank;
    private int                              streak;
    private String                           playerName;
    private String                           guildName;

    public long getTimestamp() {
        return timestamp;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getScore() {
        return score;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public int getStreak() {
        return streak;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getGuildName() {
        return guildName;
    }

    /**
     * The output order is timestamp, score, streak, rank, player, guild, with streak ahead of
     * rank. For timestamp 10, score 500, streak 3, rank 2 and names a and b, the result is
     * 10,500,3,2,a,b. A null name prints as the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(timestamp).append(",")
            .append(score).append(",")
            .append(streak).append(",")
            .append(rank).append(",")
            .append(playerName).append(",")
            .append(guildName);
        return sb.toString();
    }
}
