// Stand-in for the Bukkit API (no registry here serves it): a few materials with their stack sizes.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(0), STONE(64), DIRT(64), COBBLESTONE(64), OAK_LOG(64), DIAMOND(64), IRON_INGOT(64),
    GOLD_INGOT(64), EMERALD(64), BOOK(64), PAPER(64), ARROW(64), BARRIER(64), ANVIL(64),
    ENCHANTING_TABLE(64), ENDER_PEARL(16), ENCHANTED_BOOK(1), NAME_TAG(64), BOW(1),
    DIAMOND_SWORD(1), DIAMOND_PICKAXE(1), DIAMOND_AXE(1), DIAMOND_HELMET(1), DIAMOND_CHESTPLATE(1),
    IRON_SWORD(1), IRON_PICKAXE(1), NETHERITE_SWORD(1), FISHING_ROD(1);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** Accepts any case, an optional "minecraft:" prefix and spaces for underscores; null if unknown. */
    public static Material matchMaterial(String nome) {
        String chave = nome.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_");
        for (Material material : values()) {
            if (material.name().equals(chave)) {
                return material;
            }
        }
        return null;
    }
}
