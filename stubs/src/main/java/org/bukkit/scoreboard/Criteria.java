// Stand-in for the Paper API's Criteria: what an objective counts (DUMMY: only what the plug-in sets).
package org.bukkit.scoreboard;

public final class Criteria {
    public static final Criteria DUMMY = new Criteria("dummy");

    private final String name;

    private Criteria(String name) {
        this.name = name;
    }

    public static Criteria create(String name) { return "dummy".equals(name) ? DUMMY : new Criteria(name); }

    public String getName() { return name; }
}
