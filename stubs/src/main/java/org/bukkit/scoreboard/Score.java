// Stand-in for the Paper API's Score: one entry's score in an objective.
package org.bukkit.scoreboard;

public class Score {
    private final Objective objective;
    private final String entry;

    Score(Objective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    public Objective getObjective() { return objective; }

    public String getEntry() { return entry; }

    /**
     * Paper's Score methods throw IllegalStateException for an unregistered objective; these do
     * not check.
     */
    public int getScore() { return objective.scores().getOrDefault(entry, 0); }

    public void setScore(int score) { objective.scores().put(entry, score); }

    public boolean isScoreSet() { return objective.scores().containsKey(entry); }

    public void resetScore() { objective.reset(entry); }
}
