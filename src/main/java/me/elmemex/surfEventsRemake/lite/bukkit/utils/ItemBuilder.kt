package me.elmemex.surfEventsRemake.lite.bukkit.utils

import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.Damageable
import org.bukkit.inventory.meta.ItemMeta

class ItemBuilder(private val material: Material) {
    /**
     * Non-null assertion: materials without item meta, such as air, throw here at construction.
     */
    private val meta: ItemMeta = Bukkit.getItemFactory().getItemMeta(material)!!
    private var durability = 0
    private var amount = 1




    fun name(name: String) : ItemBuilder {
        meta.displayName(name.parseColors())
        return this
    }

    fun amount(amount: Int) : ItemBuilder {
        this.amount = amount
        return this
    }

    fun lore(vararg lines: String): ItemBuilder {
        meta.lore(lines.map { it.parseColors() })
        return this
    }

    fun build(): ItemStack {
        val item = ItemStack(material)
        // Damage is set on the fresh item's meta copy, which is then replaced with the builder's
        // meta, so durability does not end up on the item.
        val meta = item.itemMeta as Damageable
        meta.damage = durability
        item.itemMeta = this.meta
        item.amount = amount
        return item
    }
}
