// Stand-in for the Paper API's Attribute: the attributes of living entities, with their default values.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH(20.0),
    MOVEMENT_SPEED(0.25),
    JUMP_STRENGTH(0.7);

    private final double defaultValue;

    Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }
}
