// Stand-in for the Paper API's Inventory: numbered slots of item stacks, with a holder, a title and its viewers.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(InventoryHolder holder, int size, Component title) {
        if (size < 0) throw new IllegalArgumentException("Inventory size must be positive");
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }

    public int getSize() { return items.length; }

    public Component title() { return title; }

    public List<HumanEntity> getViewers() { return viewers; }

    /** The stack in a slot (the stored one, so changing it changes the slot); null when the slot is empty. */
    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        if (item == null || item.isEmpty()) {
            items[index] = null;
            return null;
        }
        return item;
    }

    /** Puts a copy of the stack in a slot; null or air empties it. */
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.isEmpty() ? null : item.clone();
    }

    /** The slots that addItem may fill. */
    protected int storageSize() { return items.length; }

    /** Adds the stacks, topping up similar stacks first; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i];
            // A null element is skipped here with no leftover entry, while CraftBukkit throws
            // IllegalArgumentException for it.
            if (stack == null || stack.isEmpty()) continue;
            int remaining = stack.getAmount();
            int max = stack.getMaxStackSize();
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                ItemStack in = getItem(slot);
                if (in != null && in.isSimilar(stack) && in.getAmount() < max) {
                    int moved = Math.min(remaining, max - in.getAmount());
                    in.setAmount(in.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack put = stack.clone();
                    put.setAmount(Math.min(remaining, max));
                    items[slot] = put;
                    remaining -= put.getAmount();
                }
            }
            if (remaining > 0) {
                ItemStack left = stack.clone();
                left.setAmount(remaining);
                leftover.put(i, left);
            }
        }
        return leftover;
    }

    /** Takes the stacks' amounts away from similar stacks; returns what could not be taken. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i];
            int remaining = stack.getAmount();
            for (int slot = 0; slot < items.length && remaining > 0; slot++) {
                ItemStack in = getItem(slot);
                if (in != null && in.isSimilar(stack)) {
                    int taken = Math.min(remaining, in.getAmount());
                    in.setAmount(in.getAmount() - taken);
                    remaining -= taken;
                    if (in.getAmount() <= 0) items[slot] = null;
                }
            }
            if (remaining > 0) {
                ItemStack left = stack.clone();
                left.setAmount(remaining);
                leftover.put(i, left);
            }
        }
        return leftover;
    }

    /** Every slot's stack (the stored ones); null for empty slots. */
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) contents[i] = getItem(i);
        return contents;
    }

    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size (" + contents.length + "); expected " + items.length + " or less");
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    /**
     * A null material gives false here and -1 from first, whereas CraftBukkit throws
     * IllegalArgumentException for it.
     */
    public boolean contains(Material material) { return first(material) >= 0; }

    public int first(Material material) {
        for (int i = 0; i < items.length; i++) {
            ItemStack item = getItem(i);
            if (item != null && item.getType() == material) return i;
        }
        return -1;
    }

    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (getItem(i) == null) return i;
        return -1;
    }

    public boolean isEmpty() {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null) return false;
        return true;
    }

    public void clear(int index) { items[index] = null; }

    public void clear() {
        for (int i = 0; i < items.length; i++) items[i] = null;
    }
}
