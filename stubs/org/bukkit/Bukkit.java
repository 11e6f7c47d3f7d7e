// Stand-in for the Bukkit API (no registry here serves it): the static door to the running server.
package org.bukkit;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server atual) {
        server = atual;
    }

    /** The online player with that name, in any case; null when there is none. */
    public static Player getPlayer(String nome) {
        return server.getPlayer(nome);
    }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }
}
