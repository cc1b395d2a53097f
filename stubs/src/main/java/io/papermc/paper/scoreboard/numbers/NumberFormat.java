// Stand-in for Paper's NumberFormat: how an objective shows its score numbers (blank hides them).
package io.papermc.paper.scoreboard.numbers;

import net.kyori.adventure.text.Component;

public final class NumberFormat {
    private static final NumberFormat BLANK = new NumberFormat(null, true);

    private final Component fixed;
    private final boolean blank;

    private NumberFormat(Component fixed, boolean blank) {
        this.fixed = fixed;
        this.blank = blank;
    }

    public static NumberFormat blank() { return BLANK; }

    public static NumberFormat fixed(Component component) { return new NumberFormat(component, false); }

    public boolean isBlank() { return blank; }

    public Component fixedComponent() { return fixed; }
}
