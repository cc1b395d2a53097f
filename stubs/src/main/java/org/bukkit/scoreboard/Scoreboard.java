// Stand-in for the Paper API's Scoreboard: objectives, their display slots and the scores of entries.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, Criteria criteria, Component displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective objective = new Objective(this, name, criteria, displayName == null ? Component.text(name) : displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Objective registerNewObjective(String name, String criteria, Component displayName) {
        return registerNewObjective(name, Criteria.create(criteria), displayName);
    }

    public Objective getObjective(String name) { return objectives.get(name); }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective o : objectives.values()) if (o.getDisplaySlot() == slot) return o;
        return null;
    }

    public Set<Objective> getObjectives() { return new LinkedHashSet<>(objectives.values()); }

    public void clearSlot(DisplaySlot slot) {
        for (Objective o : objectives.values()) if (o.getDisplaySlot() == slot) o.setDisplaySlot(null);
    }

    /** Every entry that has a score in some objective. */
    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        for (Objective o : objectives.values()) entries.addAll(o.entries());
        return entries;
    }

    public Set<Score> getScores(String entry) {
        Set<Score> scores = new LinkedHashSet<>();
        for (Objective o : objectives.values()) if (o.entries().contains(entry)) scores.add(o.getScore(entry));
        return scores;
    }

    public void resetScores(String entry) {
        for (Objective o : objectives.values()) o.reset(entry);
    }

    void unregister(Objective objective) { objectives.remove(objective.getName()); }

    /** The sidebar as a player sees it: the title, then the entries from the highest score down, as plain text. */
    public List<String> getSidebarLines() {
        // This sidebar reader has no counterpart in Paper's Scoreboard.
        List<String> lines = new ArrayList<>();
        Objective sidebar = getObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) return lines;
        lines.add(PlainTextComponentSerializer.plainText().serialize(sidebar.displayName()));
        List<Map.Entry<String, Integer>> scores = new ArrayList<>(sidebar.scores().entrySet());
        scores.sort((a, b) -> b.getValue() != a.getValue().intValue() ? Integer.compare(b.getValue(), a.getValue()) : a.getKey().compareTo(b.getKey()));
        for (Map.Entry<String, Integer> e : scores) {
            lines.add(PlainTextComponentSerializer.plainText().serialize(LegacyComponentSerializer.legacySection().deserialize(e.getKey())));
        }
        return lines;
    }
}
