// Stand-in for the Paper API's Objective: named scores of entries, shown in a display slot.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import io.papermc.paper.scoreboard.numbers.NumberFormat;
import net.kyori.adventure.text.Component;

public class Objective {
    private final Scoreboard scoreboard;
    private final String name;
    private final Criteria criteria;
    private Component displayName;
    private DisplaySlot displaySlot;
    private NumberFormat numberFormat;
    private final Map<String, Integer> scores = new LinkedHashMap<>();

    Objective(Scoreboard scoreboard, String name, Criteria criteria, Component displayName) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.criteria = criteria;
        this.displayName = displayName;
    }

    public Scoreboard getScoreboard() { return scoreboard; }

    public String getName() { return name; }

    public Criteria getTrackedCriteria() { return criteria; }

    public Component displayName() { return displayName; }

    public void displayName(Component displayName) { this.displayName = displayName; }

    public DisplaySlot getDisplaySlot() { return displaySlot; }

    /** Shows the objective in a slot; another objective shown there leaves it. */
    public void setDisplaySlot(DisplaySlot slot) {
        if (slot != null) {
            for (Objective o : scoreboard.getObjectives()) if (o != this && o.displaySlot == slot) o.displaySlot = null;
        }
        this.displaySlot = slot;
    }

    public NumberFormat numberFormat() { return numberFormat; }

    public void numberFormat(NumberFormat format) { this.numberFormat = format; }

    /**
     * Paper throws IllegalStateException once the objective is unregistered; this stub still hands
     * out a score backed by the detached map.
     */
    public Score getScore(String entry) { return new Score(this, entry); }

    public void unregister() { scoreboard.unregister(this); }

    Map<String, Integer> scores() { return scores; }

    Set<String> entries() { return scores.keySet(); }

    void reset(String entry) { scores.remove(entry); }
}
