// Stand-in for the Paper API's AttributeInstance: one attribute's base value (the stand-in has no modifiers).
package org.bukkit.attribute;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public Attribute getAttribute() { return attribute; }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }

    /** The value with modifiers applied; with none, the base value. */
    public double getValue() { return baseValue; }

    public double getDefaultValue() { return attribute.getDefaultValue(); }
}
