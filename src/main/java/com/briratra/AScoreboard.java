/*
 * Wraps one Bukkit scoreboard that has a sidebar objective, and keeps a list of its entries, each
 * scored by its 1-based position. createScoreBoard must run first for the other methods to take
 * effect.
 */
package com.briratra;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class AScoreboard {
    private Scoreboard board;
    private Objective objective;
    private ArrayList<Score> scores;
    private String objectiveName ;
    private String displayText;


    /**
     * Each call builds a new board and an empty line list, so any earlier lines are dropped.
     */
    public void createScoreBoard(String objectiveName,String displayText){
        board = Bukkit.getServer().getScoreboardManager().getNewScoreboard();
        objective = board.registerNewObjective(objectiveName,"dummy");
        this.objectiveName = objectiveName;
        this.displayText = displayText;
        objective.setDisplayName(displayText);
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        scores = new ArrayList<>();
    }
    public void addNewLine(String text) {
        if(objective != null){
            Score newScore  = objective.getScore(text);
            // The first line gets score 1, the second gets 2, and so on.
            newScore.setScore(scores.size() + 1);
            scores.add(newScore);
        }else Bukkit.getLogger().info("Make sure to create the scoreboard before adding new lines");
    }

    public void updateLine(int lineNumber ,int newScore ) {
        scores.get(lineNumber - 1).setScore(newScore);
    }

    public void removeLine(int lineNumber) {
        if(objective != null){
            // lineNumber is 1-based. The entry is cleared from the board before the remaining
            // lines are renumbered.
            board.resetScores(scores.remove(lineNumber -1).getEntry());
            updateBoard();
        }else Bukkit.getLogger().info("Make sure to create scoreboard before adding new line");
    }

    private void updateBoard() {
        int counter = 0;
        for(Score s : scores){
            counter ++;
            s.setScore(counter);
        }
    }


    public Scoreboard getBoard() {
        return board;
    }
}
