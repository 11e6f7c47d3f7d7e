package org.example;

import java.io.File;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.example.Comandos.Comandos;
import org.example.GUI.GUIEncantar;
import org.example.GUI.MenuGUI;

/**
 * Main class: registers the commands and both menus, hooks Vault's economy and keeps what is read
 * from config.yml.
 */
public class Bigorna extends JavaPlugin {

    /** The default price per book, used where EditGUI.yml sets no price of its own. */
    public static double precoLivro;

    private static boolean economiaAtivada;
    private static Economy economia;

    private MenuGUI menuGUI;
    private GUIEncantar guiEncantar;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        if (!new File(getDataFolder(), "EditGUI.yml").exists()) {
            saveResource("EditGUI.yml", false);
        }

        Comandos comandos = new Comandos(this);
        for (String comando : List.of("bigorna", "bigornapagar", "bigornareload", "bigornadar", "bigornahelp")) {
            getCommand(comando).setExecutor(comandos);
        }

        guiEncantar = new GUIEncantar(this);
        menuGUI = new MenuGUI(this);
        getServer().getPluginManager().registerEvents(guiEncantar, this);
        getServer().getPluginManager().registerEvents(menuGUI, this);

        // Vault is a soft dependency: without it, any price above 0 cannot be charged.
        economia = getServer().getServicesManager().load(Economy.class);
        recarregarPlugin();
    }

    public void recarregarPlugin() {
        reloadConfig();
        economiaAtivada = getConfig().getBoolean("Economia", false);
        precoLivro = getConfig().getDouble("Preco_Livro", 100);
    }

    public MenuGUI getMenuGUI() {
        return menuGUI;
    }

    public GUIEncantar getGuiEncantar() {
        return guiEncantar;
    }

    /**
     * Charges nothing while charging is off or the price is 0 or less. Otherwise it is false, and
     * nothing is taken, when the balance is short or no economy is registered.
     */
    public static boolean cobrar(Player player, double valor) {
        if (!economiaAtivada || valor <= 0) {
            return true;
        }
        if (economia == null || !economia.has(player, valor)) {
            return false;
        }
        economia.withdrawPlayer(player, valor);
        return true;
    }

    public static boolean temEspaco(Player player, ItemStack item) {
        return temEspaco(player, List.of(item));
    }

    /**
     * True when all the items fit into the player's storage slots beside what is there. They are
     * tried on a copy of those slots, so the inventory itself stays as it is.
     */
    public static boolean temEspaco(Player player, List<ItemStack> itens) {
        ItemStack[] conteudo = player.getInventory().getStorageContents();
        Inventory copia = Bukkit.createInventory(null, conteudo.length, Component.empty());
        for (int slot = 0; slot < conteudo.length; slot++) {
            copia.setItem(slot, conteudo[slot]);
        }
        for (ItemStack item : itens) {
            if (!copia.addItem(item.clone()).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static Component textoFormatado(String texto) {
        return MiniMessage.miniMessage().deserialize(texto);
    }

    /**
     * A message from the language file that "Traducao" in config.yml names, read from the data
     * folder on each call, with '&' colour codes; the default where the key is missing.
     */
    public static String traduzir(JavaPlugin plugin, String chave, String padrao) {
        File arquivo = new File(plugin.getDataFolder(), plugin.getConfig().getString("Traducao", "pt-BR.yml"));
        return ChatColor.translateAlternateColorCodes('&', YamlConfiguration.loadConfiguration(arquivo).getString(chave, padrao));
    }
}
