// Stand-in for the Bukkit/Paper API (no registry here serves it): an item's name, lore and applied
// enchantments, in both the String and the Component forms that the plug-in calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.enchantments.Enchantment;

/**
 * Holds an item's name, lore and applied enchantments, copying the lore list and enchantment map
 * on clone.
 */
public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<Component> lore;
    private EnumMap<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component nome) {
        displayName = nome;
    }

    /** Takes '§' colour codes; null clears the name. */
    public void setDisplayName(String nome) {
        displayName = nome == null ? null : LegacyComponentSerializer.legacySection().deserialize(nome);
    }

    public List<Component> lore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void lore(List<Component> linhas) {
        lore = linhas == null ? null : new ArrayList<>(linhas);
    }

    /** Takes '§' colour codes; null clears the lore. */
    public void setLore(List<String> linhas) {
        lore = linhas == null ? null : new ArrayList<>(linhas.stream()
                .map(linha -> (Component) LegacyComponentSerializer.legacySection().deserialize(linha)).toList());
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new EnumMap<>(enchants);
    }

    /**
     * Any level is stored and the flag is unused; Bukkit refuses an out-of-range level unless the
     * flag is true.
     */
    public void addEnchant(Enchantment enchantment, int nivel, boolean ignorarLimite) {
        enchants.put(enchantment, nivel);
    }

    public void removeEnchant(Enchantment enchantment) {
        enchants.remove(enchantment);
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copia = (ItemMeta) super.clone();
            copia.lore(lore);
            copia.enchants = new EnumMap<>(enchants);
            return copia;
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }

    @Override
    public boolean equals(Object outro) {
        return outro instanceof ItemMeta meta && meta.getClass() == getClass()
                && Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore)
                && enchants.equals(meta.enchants);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants);
    }
}
