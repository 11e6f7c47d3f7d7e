// Stand-in for the Bukkit API (no registry here serves it): an enchanted book's stored
// enchantments, kept apart from the applied ones.
package org.bukkit.inventory.meta;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * Holds a book's stored enchantments at any level; Bukkit refuses out-of-range levels unless told
 * to ignore the limit.
 */
public class EnchantmentStorageMeta extends ItemMeta {
    private EnumMap<Enchantment, Integer> stored = new EnumMap<>(Enchantment.class);

    public Map<Enchantment, Integer> getStoredEnchants() {
        return new EnumMap<>(stored);
    }

    public void addStoredEnchant(Enchantment enchantment, int nivel, boolean ignorarLimite) {
        stored.put(enchantment, nivel);
    }

    public void removeStoredEnchant(Enchantment enchantment) {
        stored.remove(enchantment);
    }

    @Override
    public EnchantmentStorageMeta clone() {
        EnchantmentStorageMeta copia = (EnchantmentStorageMeta) super.clone();
        copia.stored = new EnumMap<>(stored);
        return copia;
    }

    @Override
    public boolean equals(Object outro) {
        return super.equals(outro) && stored.equals(((EnchantmentStorageMeta) outro).stored);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + stored.hashCode();
    }
}
