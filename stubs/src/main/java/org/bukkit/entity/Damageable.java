// Stand-in for the Paper API's entity Damageable: an entity with health that takes damage.
package org.bukkit.entity;

public interface Damageable {
    void damage(double amount);

    double getHealth();

    void setHealth(double health);
}
