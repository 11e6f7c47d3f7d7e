// Stand-in for the Bukkit API (no registry here serves it): a stack of one material with its meta.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A stack of one material with a private meta copy; unlike Bukkit, equals is not overridden, so
 * stacks compare by identity.
 */
public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
        if (type != Material.AIR) {
            meta = type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta() : new ItemMeta();
        }
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy, so changes apply only through setItemMeta; null for AIR. */
    public ItemMeta getItemMeta() {
        return meta == null ? null : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        // A null meta is ignored and the old one kept, whereas Bukkit clears the meta.
        if (this.meta != null && meta != null) {
            this.meta = meta.clone();
        }
        return this.meta != null;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Map.of() : meta.getEnchants();
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return getEnchantments().getOrDefault(enchantment, 0);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int nivel) {
        if (meta != null) {
            meta.addEnchant(enchantment, nivel, true);
        }
    }

    public int removeEnchantment(Enchantment enchantment) {
        int nivel = getEnchantmentLevel(enchantment);
        if (meta != null) {
            meta.removeEnchant(enchantment);
        }
        return nivel;
    }

    /** Same material and meta, whatever the amount: such stacks merge. */
    public boolean isSimilar(ItemStack outro) {
        return outro != null && outro.type == type && java.util.Objects.equals(outro.meta, meta);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copia = (ItemStack) super.clone();
            copia.meta = meta == null ? null : meta.clone();
            return copia;
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }
}
