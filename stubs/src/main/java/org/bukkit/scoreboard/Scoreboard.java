// Stand-in for the Spigot 1.12.2 server (see README.md): a set of objectives a player may be shown.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();

    public Objective registerNewObjective(String name, String criteria) {
        // Ignores criteria and, unlike Bukkit, allows a duplicate name.
        Objective objective = new Objective(name);
        objectives.add(objective);
        return objective;
    }

    /**
     * Removes the entry's score from every objective.
     */
    public void resetScores(String entry) {
        for (Objective objective : objectives) {
            objective.scores.remove(entry);
        }
    }

    /**
     * @return the objective shown in that slot, or null
     */
    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives) {
            if (objective.getDisplaySlot() == slot) {
                return objective;
            }
        }
        return null;
    }
}
