// Stand-in for the Paper API's SignSide: the four lines of one side of a sign.
package org.bukkit.block.sign;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

public class SignSide {
    private final Component[] lines = {Component.empty(), Component.empty(), Component.empty(), Component.empty()};

    public List<Component> lines() { return new ArrayList<>(List.of(lines)); }

    public Component line(int index) { return lines[index]; }

    public void line(int index, Component line) { lines[index] = line == null ? Component.empty() : line; }
}
