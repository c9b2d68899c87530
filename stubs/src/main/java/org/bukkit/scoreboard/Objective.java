// Stand-in for the Spigot 1.12.2 server (see README.md): an objective: a title and a score per entry.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Objective {
    final Map<String, Score> scores = new LinkedHashMap<>();
    private String displayName;
    private DisplaySlot displaySlot;

    public Objective(String name) {
        displayName = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    /**
     * Unlike Bukkit, this does not take the slot from another objective.
     */
    public void setDisplaySlot(DisplaySlot displaySlot) {
        this.displaySlot = displaySlot;
    }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, Score::new);
    }

    /**
     * @return the title, then the entries from the highest score down, as a sidebar shows them
     */
    @Override
    public String toString() {
        List<Map.Entry<String, Score>> lines = new ArrayList<>(scores.entrySet());
        lines.sort((a, b) -> b.getValue().getScore() - a.getValue().getScore());
        StringBuilder text = new StringBuilder(displayName);
        for (Map.Entry<String, Score> line : lines) {
            text.append(" | ").append(line.getKey()).append(' ').append(line.getValue().getScore());
        }
        return text.toString();
    }
}
