// Stand-in for the Bukkit API (no registry here serves it): an online player of the stand-in server,
// who prints what reaches them.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player implements HumanEntity, CommandSender {
    private final String name;
    private final boolean op;
    private final Set<String> permissoesPadrao;
    private final PrintStream saida;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private InventoryView openView;

    /** permissoesPadrao: the permissions that every player has; an operator has all of them. */
    public Player(String name, boolean op, Set<String> permissoesPadrao, PrintStream saida) {
        this.name = name;
        this.op = op;
        this.permissoesPadrao = permissoesPadrao;
        this.saida = saida;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public boolean hasPermission(String permissao) {
        return op || permissoesPadrao.contains(permissao);
    }

    @Override
    public void sendMessage(String mensagem) {
        saida.println("[" + name + "] " + mensagem.replaceAll("§.", ""));
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    public InventoryView openInventory(Inventory inventario) {
        openView = new InventoryView(inventario);
        org.bukkit.Server.show(saida, name + " opens", inventario);
        return openView;
    }
}
