// Stand-in for the Paper API's Vehicle: an entity that can be ridden (boats, horses).
package org.bukkit.entity;

public interface Vehicle {
}
