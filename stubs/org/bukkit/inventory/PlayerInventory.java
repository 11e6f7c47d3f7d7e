// Stand-in for the Bukkit API (no registry here serves it): a player's 36 storage slots, with the
// main hand at slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36, null);
    }

    /** Never null: an empty hand holds AIR. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    /** Copies of the storage slots, null where a slot is empty. */
    public ItemStack[] getStorageContents() {
        ItemStack[] copia = new ItemStack[getSize()];
        for (int slot = 0; slot < copia.length; slot++) {
            copia[slot] = getItem(slot) == null ? null : getItem(slot).clone();
        }
        return copia;
    }
}
