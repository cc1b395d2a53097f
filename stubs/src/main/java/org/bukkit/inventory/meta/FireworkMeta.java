// Stand-in for the Paper API's FireworkMeta: the effects and power of a firework rocket.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;

/**
 * Keeps firework effects and power; Paper's FireworkMeta is an interface, not this class.
 */
public class FireworkMeta extends ItemMeta {
    private List<FireworkEffect> effects = new ArrayList<>();
    private int power = 1;

    public FireworkMeta(Material material) {
        super(material);
    }

    public void addEffect(FireworkEffect effect) { effects.add(effect); }

    public List<FireworkEffect> getEffects() { return new ArrayList<>(effects); }

    public int getPower() { return power; }

    public void setPower(int power) {
        if (power < 0 || power > 255) throw new IllegalArgumentException("Power cannot be less than 0 or greater than 255");
        this.power = power;
    }

    @Override
    public FireworkMeta clone() {
        FireworkMeta copy = (FireworkMeta) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }
}
