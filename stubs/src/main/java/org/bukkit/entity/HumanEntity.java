// Stand-in for the Paper API's HumanEntity: a player's inventory, open inventory, cursor and game mode.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity implements InventoryHolder, AnimalTamer {
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final InventoryView craftingView;
    private InventoryView openView;
    private ItemStack itemOnCursor;
    private GameMode gameMode = GameMode.SURVIVAL;

    public HumanEntity(Server server, UUID uuid, EntityType type, Location location) {
        super(server, uuid, type, location);
        this.craftingView = new InventoryView(new CraftingInventory(this), inventory, this, Component.text("Crafting"));
    }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    /** The inventory the player looks at; its own crafting view when no other is open. */
    public InventoryView getOpenInventory() { return openView != null ? openView : craftingView; }

    /** Whether an inventory other than its own is open. */
    public boolean hasOpenInventory() { return openView != null; }

    /**
     * No InventoryOpenEvent is fired here, unlike Paper, where a cancelled open event leaves the
     * inventory shut and gives null.
     */
    public InventoryView openInventory(Inventory inventory) {
        if (openView != null) closeInventory();
        openView = new InventoryView(inventory, this.inventory, this, inventory.title());
        inventory.getViewers().add(this);
        onOpen(openView);
        return openView;
    }

    /** Closes the open inventory; InventoryCloseEvent is fired first, as the server does. */
    public void closeInventory() {
        if (openView == null) return;
        InventoryView view = openView;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view.getTopInventory().getViewers().remove(this);
        if (openView == view) openView = null;
        onClose(view);
    }

    protected void onOpen(InventoryView view) {
    }

    protected void onClose(InventoryView view) {
    }

    public ItemStack getItemOnCursor() { return itemOnCursor == null ? new ItemStack(org.bukkit.Material.AIR) : itemOnCursor; }

    public void setItemOnCursor(ItemStack item) { this.itemOnCursor = item == null ? null : item.clone(); }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
}
