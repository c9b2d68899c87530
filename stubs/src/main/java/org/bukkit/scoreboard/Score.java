// Stand-in for the Spigot 1.12.2 server (see README.md): an entry's score.
package org.bukkit.scoreboard;

public class Score {
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
