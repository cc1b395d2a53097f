// Stand-in for the Paper API's Attribute: the attributes of living entities, with their default values.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH(20.0),
    MOVEMENT_SPEED(0.25),
    ATTACK_DAMAGE(1.0),
    ATTACK_SPEED(4.0),
    ARMOR(0.0),
    KNOCKBACK_RESISTANCE(0.0),
    JUMP_STRENGTH(0.7),
    SCALE(1.0);

    private final double defaultValue;

    Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }
}
