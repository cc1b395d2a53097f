// Stand-in for the Paper API's ItemStack: a material, an amount and its meta; serialised as JSON bytes of the stand-in's own.
package org.bukkit.inventory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable, Serializable {
    private transient Material type;
    private transient int amount;
    private transient ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public static ItemStack empty() { return new ItemStack(Material.AIR, 0); }

    public Material getType() { return type; }

    /**
     * A non-air type keeps the old meta object unchanged here, while Bukkit converts the meta to
     * the kind that suits the new material.
     */
    public void setType(Material type) {
        this.type = type;
        if (meta != null && type.isAir()) meta = null;
    }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    /** Air, or nothing left of the stack. */
    public boolean isEmpty() { return type == null || type.isAir() || amount <= 0; }

    /**
     * The limit is guessed from name patterns and a few listed materials, where Paper reads each
     * item type's own limit, so any material these patterns miss gets 64.
     */
    public int getMaxStackSize() {
        String n = type.name();
        if (n.endsWith("_SWORD") || n.endsWith("_PICKAXE") || n.endsWith("_AXE") || n.endsWith("_SHOVEL") || n.endsWith("_HOE")
            || n.endsWith("_HELMET") || n.endsWith("_CHESTPLATE") || n.endsWith("_LEGGINGS") || n.endsWith("_BOOTS")
            || type == Material.BOW || type == Material.CROSSBOW || type == Material.TRIDENT || type == Material.SHIELD
            || type == Material.FISHING_ROD || type == Material.SADDLE || type == Material.ELYTRA || n.endsWith("_BUCKET")
            || n.endsWith("POTION") || n.endsWith("_BOAT") || n.endsWith("_BED")) return 1;
        if (type == Material.ENDER_PEARL || type == Material.SNOWBALL || type == Material.EGG || n.endsWith("_SIGN")
            || type == Material.BUCKET) return 16;
        return 64;
    }

    // Meta

    /** A copy of the item's meta (a fresh one when it has none); null for air. */
    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        if (type == null || type.isAir()) return null;
        return new ItemFactory().getItemMeta(type);
    }

    public boolean hasItemMeta() { return meta != null && !meta.equals(new ItemFactory().getItemMeta(type)); }

    /**
     * This always stores a copy and returns true, even for air or a meta that does not suit the
     * material, whereas Bukkit returns false when the meta does not apply.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    private ItemMeta meta() {
        if (meta == null) meta = new ItemFactory().getItemMeta(type);
        return meta;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) { meta().addEnchant(enchantment, level, true); }

    /**
     * Only the level bounds are checked here, while Bukkit also throws IllegalArgumentException
     * when the enchantment cannot go on this item.
     */
    public void addEnchantment(Enchantment enchantment, int level) {
        if (level < 1 || level > enchantment.getMaxLevel()) {
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level + ", bounds are 1 to " + enchantment.getMaxLevel() + ")");
        }
        addUnsafeEnchantment(enchantment, level);
    }

    public int removeEnchantment(Enchantment enchantment) {
        int level = getEnchantmentLevel(enchantment);
        if (meta != null) meta.removeEnchant(enchantment);
        return level;
    }

    public boolean containsEnchantment(Enchantment enchantment) { return meta != null && meta.hasEnchant(enchantment); }

    public int getEnchantmentLevel(Enchantment enchantment) { return meta == null ? 0 : meta.getEnchantLevel(enchantment); }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? Map.of() : meta.getEnchants(); }

    // Comparison

    /** Same type and meta, whatever the amounts. */
    public boolean isSimilar(ItemStack other) {
        if (other == null) return false;
        if (other == this) return true;
        ItemMeta a = getItemMeta();
        ItemMeta b = other.getItemMeta();
        return type == other.type && Objects.equals(a, b);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack other && amount == other.amount && isSimilar(other);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, getItemMeta()); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** "DIAMOND_SWORD x1 "Name" [SHARPNESS 1]": how the stand-in prints an item. */
    public String describe() {
        StringBuilder sb = new StringBuilder(type.name()).append(" x").append(amount);
        if (meta != null && meta.hasDisplayName()) {
            sb.append(" \"").append(PlainTextComponentSerializer.plainText().serialize(meta.displayName())).append('"');
        }
        if (meta != null && meta.hasEnchants()) {
            List<String> e = new ArrayList<>();
            meta.getEnchants().forEach((k, v) -> e.add(k.getName() + " " + v));
            sb.append(" [").append(String.join(", ", e)).append(']');
        }
        return sb.toString();
    }

    @Override
    public String toString() { return "ItemStack{" + describe() + "}"; }

    // Serialisation: a JSON object of the stand-in's own, as UTF-8 bytes.

    public byte[] serializeAsBytes() {
        if (isEmpty()) throw new IllegalArgumentException("Cannot serialize empty ItemStack");
        JsonObject o = new JsonObject();
        o.addProperty("type", type.name());
        o.addProperty("amount", amount);
        if (meta != null) {
            MiniMessage mm = MiniMessage.miniMessage();
            if (meta.hasDisplayName()) o.addProperty("name", mm.serialize(meta.displayName()));
            if (meta.lore() != null) {
                JsonArray lore = new JsonArray();
                for (Component line : meta.lore()) lore.add(mm.serialize(line));
                o.add("lore", lore);
            }
            if (meta.hasEnchants()) {
                JsonObject ench = new JsonObject();
                meta.getEnchants().forEach((k, v) -> ench.addProperty(k.getName(), v));
                o.add("enchants", ench);
            }
            if (meta.hasCustomModelData()) o.addProperty("customModelData", meta.getCustomModelData());
            if (meta.hasDamage()) o.addProperty("damage", meta.getDamage());
            if (meta.isUnbreakable()) o.addProperty("unbreakable", true);
            if (meta instanceof FireworkMeta fw) {
                o.addProperty("power", fw.getPower());
                JsonArray effects = new JsonArray();
                for (FireworkEffect effect : fw.getEffects()) {
                    JsonObject e = new JsonObject();
                    e.addProperty("type", effect.getType().name());
                    JsonArray colors = new JsonArray();
                    for (Color c : effect.getColors()) colors.add(c.asRGB());
                    e.add("colors", colors);
                    JsonArray fade = new JsonArray();
                    for (Color c : effect.getFadeColors()) fade.add(c.asRGB());
                    e.add("fade", fade);
                    e.addProperty("trail", effect.hasTrail());
                    e.addProperty("flicker", effect.hasFlicker());
                    effects.add(e);
                }
                o.add("effects", effects);
            }
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static ItemStack deserializeBytes(byte[] bytes) {
        JsonObject o;
        try {
            o = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Not a serialized ItemStack", e);
        }
        Material type = Material.valueOf(o.get("type").getAsString());
        ItemStack item = new ItemStack(type, o.get("amount").getAsInt());
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return item;
        MiniMessage mm = MiniMessage.miniMessage();
        if (o.has("name")) meta.displayName(mm.deserialize(o.get("name").getAsString()));
        if (o.has("lore")) {
            List<Component> lore = new ArrayList<>();
            for (JsonElement line : o.getAsJsonArray("lore")) lore.add(mm.deserialize(line.getAsString()));
            meta.lore(lore);
        }
        if (o.has("enchants")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("enchants").entrySet()) {
                Enchantment enchantment = Enchantment.getByName(e.getKey());
                if (enchantment != null) meta.addEnchant(enchantment, e.getValue().getAsInt(), true);
            }
        }
        if (o.has("customModelData")) meta.setCustomModelData(o.get("customModelData").getAsInt());
        if (o.has("damage")) meta.setDamage(o.get("damage").getAsInt());
        if (o.has("unbreakable")) meta.setUnbreakable(o.get("unbreakable").getAsBoolean());
        if (meta instanceof FireworkMeta fw) {
            if (o.has("power")) fw.setPower(o.get("power").getAsInt());
            if (o.has("effects")) {
                for (JsonElement el : o.getAsJsonArray("effects")) {
                    JsonObject e = el.getAsJsonObject();
                    FireworkEffect.Builder b = FireworkEffect.builder().with(FireworkEffect.Type.valueOf(e.get("type").getAsString()));
                    for (JsonElement c : e.getAsJsonArray("colors")) b.withColor(Color.fromRGB(c.getAsInt()));
                    for (JsonElement c : e.getAsJsonArray("fade")) b.withFade(Color.fromRGB(c.getAsInt()));
                    fw.addEffect(b.trail(e.get("trail").getAsBoolean()).flicker(e.get("flicker").getAsBoolean()).build());
                }
            }
        }
        item.setItemMeta(meta);
        return item;
    }

    // Java serialisation (what BukkitObjectOutputStream/InputStream carry) writes the same bytes.

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // An air or zero-amount stack makes serializeAsBytes throw IllegalArgumentException here,
        // whereas Bukkit's object streams write such a stack through its serialize map.
        byte[] bytes = serializeAsBytes();
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        ItemStack read = deserializeBytes(bytes);
        this.type = read.type;
        this.amount = read.amount;
        this.meta = read.meta;
    }
}
