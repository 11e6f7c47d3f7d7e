// Stand-in for a Paper server (the real one is not rebuilt here): it loads the plug-in that
// plugin.yml on the classpath names, with Vault's economy and two online players, Steve (an
// operator) and Alex, and runs lines of input:
//   <player> /<command> [args...]   runs a command as that player ("console" for the console)
//   <player> click <raw slot>       clicks a slot of the view the player has open
//   <player> inventory              prints the player's inventory and balance
// It prints what each player receives, with the player's name in front, and each menu when it
// opens and again after a click.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final PrintStream out;
    private final CommandSender console;

    /**
     * Enables the plug-in with its data folder under pluginsFolder. A null economy stands for a
     * server without Vault.
     */
    public Server(File pluginsFolder, Economy economy, PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        console = mensagem -> out.println("[console] " + mensagem.replaceAll("§.", ""));
        Bukkit.setServer(this);

        YamlConfiguration descricao;
        try (Reader leitor = new InputStreamReader(
                Server.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            descricao = YamlConfiguration.loadConfiguration(leitor);
        }
        Set<String> permissoesPadrao = new HashSet<>();
        if (descricao.get("permissions") instanceof Map<?, ?> permissoes) {
            permissoes.forEach((nome, dados) -> {
                // Only a default of true is collected here. In Bukkit a default may also be op or
                // not op, and op, which also applies when no default is given, grants the
                // permission to operators.
                if (dados instanceof Map<?, ?> mapa && Boolean.TRUE.equals(mapa.get("default"))) {
                    permissoesPadrao.add(nome.toString());
                }
            });
        }
        if (descricao.get("commands") instanceof Map<?, ?> comandos) {
            comandos.keySet().forEach(nome -> commands.put(nome.toString(), new PluginCommand(nome.toString(),
                    descricao.getString("commands." + nome + ".usage", "/" + nome))));
        }
        players.put("steve", new Player("Steve", true, permissoesPadrao, out));
        players.put("alex", new Player("Alex", false, permissoesPadrao, out));
        if (economy != null) {
            servicesManager.register(Economy.class, economy);
        }

        JavaPlugin plugin = (JavaPlugin) Class.forName(descricao.getString("main", null))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, descricao.getString("name", null)), commands);
        // Only onEnable runs here; a Bukkit server calls onLoad first and onDisable on shutdown.
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), new Economy(1000), System.out);
        System.out.println("Online: Steve (operator), Alex. Type '<player> /<command> [args]', "
                + "'<player> click <slot>' or '<player> inventory'; end the input to stop.");
        BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String linha = entrada.readLine(); linha != null; linha = entrada.readLine()) {
            try {
                server.run(linha);
            } catch (RuntimeException exception) {
                exception.printStackTrace(System.out);
            }
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    /**
     * Only an exact name, in any case, is found here; Bukkit's getPlayer also returns an online
     * player whose name starts with the given text.
     */
    public Player getPlayer(String nome) {
        return players.get(nome.toLowerCase(Locale.ROOT));
    }

    /** Runs one line of input. */
    public void run(String linha) {
        String[] partes = linha.trim().split("\\s+");
        CommandSender sender = partes[0].equalsIgnoreCase("console") ? console : getPlayer(partes[0]);
        if (partes.length < 2 || sender == null) {
            out.println("Unknown input: " + linha);
        } else if (partes[1].startsWith("/")) {
            dispatch(sender, partes[1].substring(1), Arrays.copyOfRange(partes, 2, partes.length));
        } else if (sender instanceof Player player && partes[1].equals("click")
                && partes.length == 3 && partes[2].matches("\\d+")) {
            click(player, Integer.parseInt(partes[2]));
        } else if (sender instanceof Player player && partes[1].equals("inventory")) {
            Economy economy = servicesManager.load(Economy.class);
            show(out, player.getName() + "'s inventory, balance "
                    + (economy == null ? "none" : String.format(Locale.ROOT, "%.2f", economy.getBalance(player))),
                    player.getInventory());
        } else {
            out.println("Unknown input: " + linha);
        }
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        PluginCommand command = commands.get(label.toLowerCase(Locale.ROOT));
        if (command == null) {
            out.println("Unknown command: /" + label);
        } else if (command.getExecutor() == null || !command.getExecutor().onCommand(sender, command, label, args)) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    private void click(Player player, int rawSlot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            out.println(player.getName() + " has no menu open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, player, rawSlot);
        pluginManager.callEvent(event);
        out.println(player.getName() + " clicked slot " + rawSlot + (event.isCancelled() ? " (cancelled)" : ""));
        if (player.getOpenInventory() == view) {
            show(out, player.getName() + " sees", view.getTopInventory());
        }
    }

    /** Prints a header with the inventory's title, then each slot that holds an item. */
    public static void show(PrintStream out, String header, Inventory inventory) {
        out.println(header + (inventory.title() == null ? "" : " " + plain(inventory.title())) + ":");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                out.println("  " + slot + ": " + describe(item));
            }
        }
    }

    private static String describe(ItemStack item) {
        StringBuilder texto = new StringBuilder(item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.displayName() != null) {
            texto.append(" \"").append(plain(meta.displayName())).append('"');
        }
        if (meta != null && meta.lore() != null) {
            texto.append(" lore[").append(String.join(" | ", meta.lore().stream().map(Server::plain).toList())).append(']');
        }
        if (!item.getEnchantments().isEmpty()) {
            texto.append(" enchants").append(item.getEnchantments());
        }
        if (meta instanceof EnchantmentStorageMeta livro && !livro.getStoredEnchants().isEmpty()) {
            texto.append(" stored").append(livro.getStoredEnchants());
        }
        return texto.toString();
    }

    private static String plain(Component texto) {
        return PlainTextComponentSerializer.plainText().serialize(texto);
    }
}
