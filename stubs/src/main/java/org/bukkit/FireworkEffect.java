// Stand-in for the Paper API's FireworkEffect: colours, fade, shape, trail and flicker of a firework burst.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL,
        BALL_LARGE,
        STAR,
        BURST,
        CREEPER
    }

    private final List<Color> colors;
    private final List<Color> fadeColors;
    private final Type type;
    private final boolean trail;
    private final boolean flicker;

    private FireworkEffect(List<Color> colors, List<Color> fadeColors, Type type, boolean trail, boolean flicker) {
        this.colors = List.copyOf(colors);
        this.fadeColors = List.copyOf(fadeColors);
        this.type = type;
        this.trail = trail;
        this.flicker = flicker;
    }

    public static Builder builder() { return new Builder(); }

    public List<Color> getColors() { return colors; }
    public List<Color> getFadeColors() { return fadeColors; }
    public Type getType() { return type; }
    public boolean hasTrail() { return trail; }
    public boolean hasFlicker() { return flicker; }

    @Override
    public String toString() {
        return "FireworkEffect{type=" + type + ",colors=" + colors + ",fade=" + fadeColors + ",trail=" + trail + ",flicker=" + flicker + "}";
    }

    public static final class Builder {
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();
        private Type type = Type.BALL;
        private boolean trail;
        private boolean flicker;

        Builder() {
        }

        public Builder with(Type type) {
            // A null type is stored here. Bukkit's builder throws IllegalArgumentException for it.
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withColor(Color... colors) {
            for (Color c : colors) this.colors.add(c);
            return this;
        }

        public Builder withColor(Iterable<?> colors) {
            // A non-Color element throws ClassCastException here and a null element is added.
            // Bukkit's builder throws IllegalArgumentException for both.
            for (Object c : colors) this.colors.add((Color) c);
            return this;
        }

        public Builder withFade(Color color) {
            fadeColors.add(color);
            return this;
        }

        public Builder withFade(Iterable<?> colors) {
            for (Object c : colors) fadeColors.add((Color) c);
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty()) throw new IllegalStateException("Cannot make FireworkEffect without any color");
            return new FireworkEffect(colors, fadeColors, type, trail, flicker);
        }
    }
}
