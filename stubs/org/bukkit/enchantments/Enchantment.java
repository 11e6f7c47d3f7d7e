// Stand-in for the Bukkit API (no registry here serves it): vanilla enchantments with their keys and
// maximum levels.
package org.bukkit.enchantments;

import java.util.Locale;

import org.bukkit.NamespacedKey;

public enum Enchantment {
    PROTECTION(4), FIRE_PROTECTION(4), FEATHER_FALLING(4), THORNS(3), SHARPNESS(5), SMITE(5),
    KNOCKBACK(2), FIRE_ASPECT(2), LOOTING(3), EFFICIENCY(5), SILK_TOUCH(1), UNBREAKING(3),
    FORTUNE(3), POWER(5), INFINITY(1), MENDING(1);

    private final int maxLevel;

    Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
