// Stand-in for the Paper API's LivingEntity: health, attributes, potion effects, AI and equipment.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.attribute.Attributable;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements Damageable, Attributable, ProjectileSource {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final EntityEquipment equipment = new EntityEquipment(this);
    private double health;
    private boolean ai = true;

    public LivingEntity(Server server, EntityType type, Location location) {
        super(server, type, location);
        this.health = getMaxHealthValue();
    }

    public LivingEntity(Server server, java.util.UUID uuid, EntityType type, Location location) {
        super(server, uuid, type, location);
        this.health = getMaxHealthValue();
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    private double getMaxHealthValue() { return getAttribute(Attribute.MAX_HEALTH).getValue(); }

    @Override
    public double getHealth() { return Math.min(health, getMaxHealthValue()); }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealthValue()) {
            throw new IllegalArgumentException("Health value (" + health + ") must be between 0 and " + getMaxHealthValue());
        }
        this.health = health;
        if (health <= 0) die();
    }

    @Override
    public void damage(double amount) {
        // Takes the amount straight off health, with no armour, resistance or EntityDamageEvent,
        // unlike Paper.
        if (isInvulnerable() || isDead()) return;
        health = Math.max(0, getHealth() - amount);
        if (health <= 0) die();
    }

    /** Health ran out: a mob is gone; a player respawns (see Player). */
    protected void die() {
        remove();
    }

    public boolean hasAI() { return ai; }

    public void setAI(boolean ai) { this.ai = ai; }

    public EntityEquipment getEquipment() { return equipment; }

    // Potion effects

    public boolean addPotionEffect(PotionEffect effect) {
        // Always overwrites any effect of the same type, while Paper merges by the vanilla rules,
        // so a weaker effect does not replace a stronger one.
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }

    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    public boolean clearActivePotionEffects() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    /** One tick passes for the effects: each runs down, and is gone at zero (-1 lasts for ever). */
    public void tickEffects() {
        for (PotionEffect effect : new ArrayList<>(effects.values())) {
            if (effect.isInfinite()) continue;
            if (effect.getDuration() <= 1) {
                effects.remove(effect.getType());
            } else {
                effects.put(effect.getType(), effect.withDuration(effect.getDuration() - 1));
            }
        }
    }
}
