// Stand-in for the Bukkit API (no registry here serves it): what InventoryClickEvent names as the
// one who clicked.
package org.bukkit.entity;

import org.bukkit.inventory.InventoryHolder;

public interface HumanEntity extends InventoryHolder {
}
