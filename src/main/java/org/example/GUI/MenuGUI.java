/*
 * Builds and opens the 27-slot main menu, reading EditGUI.yml again on each open for the title and
 * for the button's material, name and lore, and puts that button in the centre slot. The one
 * instance is both the holder of the menus it builds and their click listener. A click in a view
 * whose top inventory it holds is cancelled, and a click on the button hands the player to
 * GUIEncantar.abrir.
 */
package org.example.GUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.example.Bigorna;

/**
 * The main menu that /bigorna opens, with one button that opens the enchant menu. Its title and
 * button come from EditGUI.yml, with defaults here.
 */
public class MenuGUI implements Listener, InventoryHolder {

    /**
     * Index 13 of 3 rows of 9 is the middle slot of the middle row. As a raw slot it also lies in
     * the top inventory, which takes raw slots 0 to 26.
     */
    private static final int SLOT_ENCANTAR = 13;

    private final JavaPlugin plugin;

    /**
     * Holds only the inventory opened most recently; getInventory returns it.
     */
    private Inventory inventarioAtual;

    public MenuGUI(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void abrir(Player player) {
        YamlConfiguration editConfig = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "EditGUI.yml"));
        // Each open makes a fresh inventory with this instance as holder, so menus still open for
        // other players keep passing the holder check in onInventoryClick.
        inventarioAtual = Bukkit.createInventory(this, 27, Bigorna.textoFormatado(editConfig.getString("GUI_Menu", "Bigorna")));

        // A name that matches no material gives null, and the button then falls back to an
        // enchanting table.
        Material material = Material.matchMaterial(editConfig.getString("Botao_Encantar.Material", "ENCHANTING_TABLE"));
        ItemStack botao = new ItemStack(material == null ? Material.ENCHANTING_TABLE : material);
        ItemMeta meta = botao.getItemMeta();
        if (meta != null) {
            meta.displayName(Bigorna.textoFormatado(editConfig.getString("Botao_Encantar.Nome", "<light_purple>Encantar</light_purple>")));
            List<Component> lore = new ArrayList<>();
            for (String linha : editConfig.getStringList("Botao_Encantar.Descricao")) {
                lore.add(Bigorna.textoFormatado(linha));
            }
            // With no Descricao list in the file the list is empty, and the item keeps no lore at
            // all.
            if (!lore.isEmpty()) {
                meta.lore(lore);
            }
            botao.setItemMeta(meta);
        }

        inventarioAtual.setItem(SLOT_ENCANTAR, botao);
        player.openInventory(inventarioAtual);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // As in GUIEncantar, only this instance's menu is handled, and every click in its view is
        // cancelled.
        if (event.getView().getTopInventory().getHolder() != this) {
            return;
        }
        event.setCancelled(true);

        if (event.getRawSlot() == SLOT_ENCANTAR && event.getWhoClicked() instanceof Player player) {
            GUIEncantar.abrir(plugin, player);
        }
    }

    @Override
    public Inventory getInventory() {
        return inventarioAtual;
    }
}
