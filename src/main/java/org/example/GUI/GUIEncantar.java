/*
 * Runs a 54-slot chest menu where a player removes, raises or buys enchantments for the item in
 * the main hand, paying through Bigorna.cobrar. Opening reads EditGUI.yml, sets the player's mode
 * to REMOVER, draws the mode and back buttons, and fills slots from 9 upward with one book per
 * enabled enchantment, recording each slot's enchantment in a per-player map. The click handler
 * acts only when the top inventory's holder is this instance; it cancels the click, then returns
 * to the main menu, cycles the mode, or runs the current mode's action on the clicked book and
 * redraws the books. Mode and slot map live in static maps keyed by player UUID, shared by every
 * instance.
 */
package org.example.GUI;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.example.Bigorna;
import org.example.EncantamentoUtils;

/**
 * Acts both as the click listener and as the inventory holder; the handler recognises its own menu
 * by comparing the holder with this object.
 */
public class GUIEncantar implements Listener, InventoryHolder {

    /**
     * Mode toggle button, in the top row that the enchantment books never fill because they start
     * at slot 9.
     */
    private static final int SLOT_MODO = 4;
    /**
     * Back button, in the middle of the bottom row of the 54-slot inventory.
     */
    private static final int SLOT_VOLTAR = 49;
    /**
     * Brazilian Portuguese formatting uses a comma for decimals and a dot for grouping, so 1234.5
     * is shown as 1.234,50.
     */
    private static final Locale LOCALE_PT_BR = Locale.forLanguageTag("pt-BR");

    /**
     * The click handler cycles these in declaration order: REMOVER, then ADICIONAR, then COMPRAR,
     * then back to REMOVER.
     */
    private enum EstadoMenu {
        REMOVER,
        ADICIONAR,
        COMPRAR
    }

    /**
     * Current mode per player, set to REMOVER on every open and removed when the back button is
     * clicked.
     */
    private static final Map<UUID, EstadoMenu> ESTADOS = new HashMap<>();
    /**
     * Slot-to-enchantment map per player; popularEncantamentos clears and refills the same map
     * object, so the reference stored here stays valid across redraws.
     */
    private static final Map<UUID, Map<Integer, Enchantment>> ENCANTAMENTOS_POR_JOGADOR = new HashMap<>();

    private final JavaPlugin plugin;

    /**
     * Last inventory built by abrirInventario on this instance, returned by getInventory; it is
     * null until the first open and is replaced on each open, whichever player opened it.
     */
    private Inventory inventarioAtual;

    public GUIEncantar(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void abrir(Player player) {
        abrirInventario(player);
    }

    /**
     * When the plugin is Bigorna the shared instance opens the menu; otherwise the inventory is
     * built here with no holder and stored nowhere but the player's open view.
     */
    public static void abrir(JavaPlugin plugin, Player player) {
        if (plugin instanceof Bigorna bigornaPlugin) {
            bigornaPlugin.getGuiEncantar().abrir(player);
            return;
        }

        // The config file is read from disk on each open, so edits to EditGUI.yml show up without
        // a reload.
        YamlConfiguration editConfig = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "EditGUI.yml"));
        String titulo = editConfig.getString("GUI_Encantar", "Encantar");

        Inventory inventario = Bukkit.createInventory(null, 54, Bigorna.textoFormatado(titulo));

        ESTADOS.put(player.getUniqueId(), EstadoMenu.REMOVER);
        Map<Integer, Enchantment> mapa = new HashMap<>();
        ENCANTAMENTOS_POR_JOGADOR.put(player.getUniqueId(), mapa);

        atualizarItemModo(inventario, EstadoMenu.REMOVER, editConfig);
        atualizarBotaoVoltar(inventario, editConfig);
        popularEncantamentos(inventario, player, editConfig, EstadoMenu.REMOVER, mapa);

        player.openInventory(inventario);
    }

    /**
     * Same steps as the static path, but the inventory's holder is this instance and it is kept in
     * inventarioAtual.
     */
    private void abrirInventario(Player player) {
        YamlConfiguration editConfig = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "EditGUI.yml"));
        String titulo = editConfig.getString("GUI_Encantar", "Encantar");

        inventarioAtual = Bukkit.createInventory(this, 54, Bigorna.textoFormatado(titulo));

        ESTADOS.put(player.getUniqueId(), EstadoMenu.REMOVER);
        Map<Integer, Enchantment> mapa = new HashMap<>();
        ENCANTAMENTOS_POR_JOGADOR.put(player.getUniqueId(), mapa);

        atualizarItemModo(inventarioAtual, EstadoMenu.REMOVER, editConfig);
        atualizarBotaoVoltar(inventarioAtual, editConfig);
        popularEncantamentos(inventarioAtual, player, editConfig, EstadoMenu.REMOVER, mapa);

        player.openInventory(inventarioAtual);
    }

    /**
     * Slot order follows Enchantment.values(), keeping only enchantments whose upper-cased key
     * appears in Encantamentos_Ativados; a key such as sharpness must be listed as SHARPNESS.
     */
    private static void popularEncantamentos(Inventory inventario, Player player,
                                             YamlConfiguration editConfig, EstadoMenu estado,
                                             Map<Integer, Enchantment> mapa) {
        // Clearing first keeps stale slot entries from an earlier mode or config out of the map
        // before it is refilled.
        mapa.clear();
        List<String> ativos = editConfig.getStringList("Encantamentos_Ativados");

        // Books start after the first row, which holds the mode button at slot 4.
        int slot = 9;
        for (Enchantment enchantment : Enchantment.values()) {
            String chave = enchantment.getKey().getKey().toUpperCase(Locale.ROOT);
            if (ativos.contains(chave)) {
                ItemStack livro = criarItemEncantamento(player, enchantment, editConfig, estado);
                inventario.setItem(slot, livro);
                mapa.put(slot, enchantment);
                slot++;
                // Stops once the slot index reaches the inventory size (54), so extra enabled
                // enchantments are not shown.
                if (slot >= inventario.getSize()) {
                    break;
                }
            }
        }
    }

    private static ItemStack criarItemEncantamento(Player player, Enchantment enchantment,
                                                   YamlConfiguration editConfig, EstadoMenu estado) {
        ItemStack livro = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = livro.getItemMeta();
        // A book without meta is placed unnamed and without lore.
        if (meta == null) {
            return livro;
        }

        String chave = enchantment.getKey().getKey().toUpperCase(Locale.ROOT);
        meta.displayName(Bigorna.textoFormatado("<aqua>" + chave + "</aqua>"));
        meta.lore(criarLoreEncantamento(player, enchantment, editConfig, estado));
        livro.setItemMeta(meta);
        return livro;
    }

    /**
     * The first lore line is the same in every mode; the lines after it depend on the mode passed
     * in.
     */
    private static List<Component> criarLoreEncantamento(Player player, Enchantment enchantment,
                                                         YamlConfiguration editConfig, EstadoMenu estado) {
        List<Component> lore = new ArrayList<>();
        lore.add(Bigorna.textoFormatado("<gray>Clique para aplicar a ação do modo atual.</gray>"));

        switch (estado) {
            case REMOVER -> adicionarLoreRemover(lore, enchantment, editConfig);
            case ADICIONAR -> adicionarLoreAdicionar(lore, player, enchantment, editConfig);
            case COMPRAR -> adicionarLoreComprar(lore, enchantment, editConfig);
        }

        return lore;
    }

    private static void adicionarLoreRemover(List<Component> lore, Enchantment enchantment,
                                             YamlConfiguration editConfig) {
        // Price comes from Valor_Encantamento_Remover.<KEY>, falling back to Bigorna.precoLivro
        // when the key is absent.
        double valor = editConfig.getDouble(
                "Valor_Encantamento_Remover." + enchantment.getKey().getKey().toUpperCase(Locale.ROOT),
                Bigorna.precoLivro
        );

        // An empty formatted line that separates the header line from the values.
        lore.add(Bigorna.textoFormatado("<dark_gray>"));
        lore.add(Bigorna.textoFormatado("<yellow>Valor para remover:</yellow> <white>" + formatarValor(valor) + "</white>"));
    }

    private static void adicionarLoreAdicionar(List<Component> lore, Player player, Enchantment enchantment,
                                               YamlConfiguration editConfig) {
        // The preview reflects the main hand at the moment the lore is built; it is only refreshed
        // when the books are redrawn after a click.
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || item.getType() == Material.AIR) {
            lore.add(Bigorna.textoFormatado("<dark_gray>"));
            lore.add(Bigorna.textoFormatado("<red>Segure um item na mão para ver o próximo upgrade.</red>"));
            return;
        }

        // For an enchanted book this takes the higher of applied and stored levels, so a book
        // storing level 3 previews the step to 4.
        int nivelAtual = EncantamentoUtils.obterNivelAtual(item, enchantment);
        // Limites_Encantamentos.<KEY> overrides the enchantment's own maximum level.
        int limite = editConfig.getInt(
                "Limites_Encantamentos." + enchantment.getKey().getKey().toUpperCase(Locale.ROOT),
                enchantment.getMaxLevel()
        );
        double valorUnitario = editConfig.getDouble(
                "Valor_Encantamento_Adicionar." + enchantment.getKey().getKey().toUpperCase(Locale.ROOT),
                Bigorna.precoLivro
        );

        lore.add(Bigorna.textoFormatado("<dark_gray>"));
        lore.add(Bigorna.textoFormatado("<yellow>Nível atual:</yellow> <white>" + nivelAtual + "</white>"));
        lore.add(Bigorna.textoFormatado("<yellow>Limite:</yellow> <white>" + limite + "</white>"));

        if (nivelAtual >= limite) {
            lore.add(Bigorna.textoFormatado("<green>Esse encantamento já está no nível máximo.</green>"));
            return;
        }

        int proximoNivel = nivelAtual + 1;
        // Only one level is previewed, so this equals the single-step cost: from level 3 to 4 it
        // is 4 books, and with a unit price of 100 the cost shows as 400,00.
        long livrosNecessarios = EncantamentoUtils.calcularLivrosParaAlcancarNivel(nivelAtual, proximoNivel);
        double valorTotal = livrosNecessarios * valorUnitario;

        lore.add(Bigorna.textoFormatado("<yellow>Próximo nível:</yellow> <white>" + proximoNivel + "</white>"));
        lore.add(Bigorna.textoFormatado("<yellow>Livros necessários:</yellow> <white>" + livrosNecessarios + "</white>"));
        lore.add(Bigorna.textoFormatado("<yellow>Custo:</yellow> <white>" + formatarValor(valorTotal) + "</white>"));
    }

    private static void adicionarLoreComprar(List<Component> lore, Enchantment enchantment,
                                             YamlConfiguration editConfig) {
        // Buying always yields a level 1 book, so one configured price applies regardless of the
        // held item.
        double valor = editConfig.getDouble(
                "Valor_Encantamento_Compra." + enchantment.getKey().getKey().toUpperCase(Locale.ROOT),
                Bigorna.precoLivro
        );

        lore.add(Bigorna.textoFormatado("<dark_gray>"));
        lore.add(Bigorna.textoFormatado("<yellow>Livro entregue:</yellow> <white>Nível 1</white>"));
        lore.add(Bigorna.textoFormatado("<yellow>Valor:</yellow> <white>" + formatarValor(valor) + "</white>"));
    }

    /**
     * A new formatter is built on each call; both digit limits at 2 force exactly two decimals, so
     * 1500 becomes 1.500,00.
     */
    private static String formatarValor(double valor) {
        NumberFormat formatador = NumberFormat.getNumberInstance(LOCALE_PT_BR);
        formatador.setMinimumFractionDigits(2);
        formatador.setMaximumFractionDigits(2);
        return formatador.format(valor);
    }

    private static void atualizarBotaoVoltar(Inventory inventario, YamlConfiguration editConfig) {
        // An unknown material name falls back to ARROW instead of leaving the slot empty.
        Material material = Material.matchMaterial(editConfig.getString("Botao_Voltar.Material", "ARROW"));
        if (material == null) {
            material = Material.ARROW;
        }

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(Bigorna.textoFormatado(editConfig.getString("Botao_Voltar.Nome", "<yellow>Voltar</yellow>")));
            List<Component> lore = new ArrayList<>();
            for (String linha : editConfig.getStringList("Botao_Voltar.Descricao")) {
                lore.add(Bigorna.textoFormatado(linha));
            }

            // Lore is only set when the config lists lines, otherwise the item keeps no lore.
            if (!lore.isEmpty()) {
                meta.lore(lore);
            }

            item.setItemMeta(meta);
        }

        inventario.setItem(SLOT_VOLTAR, item);
    }

    /**
     * Three switches pick material, display name and description from the mode; an unmatched
     * material name falls back to BARRIER in every mode.
     */
    private static void atualizarItemModo(Inventory inventario, EstadoMenu estado, YamlConfiguration editConfig) {
        String materialNome = switch (estado) {
            case REMOVER -> editConfig.getString("Material_Remover", "BARRIER");
            case ADICIONAR -> editConfig.getString("Material_Adicionar", "ANVIL");
            case COMPRAR -> editConfig.getString("Material_Comprar", "PAPER");
        };

        Material material = Material.matchMaterial(materialNome);
        if (material == null) {
            material = Material.BARRIER;
        }

        String nome = switch (estado) {
            case REMOVER -> "<red>Modo: Remover</red>";
            case ADICIONAR -> "<gold>Modo: Adicionar</gold>";
            case COMPRAR -> "<green>Modo: Comprar</green>";
        };

        List<String> descricaoConfig = switch (estado) {
            case REMOVER -> editConfig.getStringList("Descricao_Remover");
            case ADICIONAR -> editConfig.getStringList("Descricao_Adicionar");
            case COMPRAR -> editConfig.getStringList("Descricao_Comprar");
        };

        List<Component> descricao = new ArrayList<>();
        for (String linha : descricaoConfig) {
            descricao.add(Bigorna.textoFormatado(linha));
        }

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(Bigorna.textoFormatado(nome));
            if (!descricao.isEmpty()) {
                meta.lore(descricao);
            }

            item.setItemMeta(meta);
        }

        inventario.setItem(SLOT_MODO, item);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Menus opened by any other holder, including the holderless static path, are ignored
        // here.
        if (event.getView().getTopInventory().getHolder() != this) {
            return;
        }

        // Prices and limits are re-read on each click, so the costs charged match the current
        // file.
        YamlConfiguration editConfig = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "EditGUI.yml"));

        // Cancelling happens before anything else so no item can be taken or placed, including in
        // the player's own inventory while the menu is open.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        // Raw slots 0 to 53 are the menu; clicks in the player's inventory give higher numbers
        // that match neither button nor any book.
        int slot = event.getRawSlot();
        UUID playerId = player.getUniqueId();

        // Per-player state is dropped before switching to the main menu; the next open recreates
        // it.
        if (slot == SLOT_VOLTAR) {
            ESTADOS.remove(playerId);
            ENCANTAMENTOS_POR_JOGADOR.remove(playerId);
            if (plugin instanceof Bigorna bigornaPlugin) {
                bigornaPlugin.getMenuGUI().abrir(player);
            } else {
                new MenuGUI(plugin).abrir(player);
            }
            return;
        }

        // Cycles to the next mode and redraws both the mode button and every book so the lore
        // shows that mode's prices.
        if (slot == SLOT_MODO) {
            EstadoMenu atual = ESTADOS.getOrDefault(playerId, EstadoMenu.REMOVER);
            EstadoMenu proximo = switch (atual) {
                case REMOVER -> EstadoMenu.ADICIONAR;
                case ADICIONAR -> EstadoMenu.COMPRAR;
                case COMPRAR -> EstadoMenu.REMOVER;
            };
            ESTADOS.put(playerId, proximo);
            atualizarItemModo(event.getInventory(), proximo, editConfig);
            popularEncantamentos(event.getInventory(), player, editConfig, proximo,
                    ENCANTAMENTOS_POR_JOGADOR.getOrDefault(playerId, new HashMap<>()));
            return;
        }

        // Map.of() lets a player without a stored map fall through to the null check instead of
        // failing.
        Enchantment enchantment = ENCANTAMENTOS_POR_JOGADOR.getOrDefault(playerId, Map.of()).get(slot);
        if (enchantment == null) {
            return;
        }

        EstadoMenu estado = ESTADOS.getOrDefault(playerId, EstadoMenu.REMOVER);

        switch (estado) {
            case REMOVER -> removerEncantamento(player, enchantment, editConfig);
            case ADICIONAR -> adicionarEncantamento(player, enchantment, editConfig);
            case COMPRAR -> comprarLivro(player, enchantment, editConfig);
        }

        // Redraws after the action so levels and costs in the lore reflect the change just made.
        popularEncantamentos(event.getInventory(), player, editConfig, estado,
                ENCANTAMENTOS_POR_JOGADOR.getOrDefault(playerId, new HashMap<>()));
    }

    /**
     * Works only on enchantments applied directly to the held item; the player receives a book
     * storing the same level.
     */
    private void removerEncantamento(Player player, Enchantment enchantment, YamlConfiguration editConfig) {
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType() == Material.AIR || !item.getEnchantments().containsKey(enchantment)) {
            return;
        }

        int nivel = item.getEnchantmentLevel(enchantment);

        ItemStack livro = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) livro.getItemMeta();
        meta.addStoredEnchant(enchantment, nivel, true);
        livro.setItemMeta(meta);

        // Space is checked before charging, so a full inventory never costs money.
        if (!Bigorna.temEspaco(player, livro)) {
            player.sendMessage(Bigorna.traduzir(plugin, "mensagens.inventario_cheio",
                    "&cVocê não possui espaço no inventario esvazie antes"));
            return;
        }

        double valor = editConfig.getDouble(
                "Valor_Encantamento_Remover." + enchantment.getKey().getKey().toUpperCase(),
                Bigorna.precoLivro
        );

        if (!Bigorna.cobrar(player, valor)) {
            player.sendMessage(Bigorna.traduzir(plugin, "mensagens.saldo_insuficiente",
                    "&cVocê não possui dinheiro suficiente"));
            return;
        }

        // The enchantment is removed and the book handed over only after payment succeeded.
        item.removeEnchantment(enchantment);
        player.getInventory().addItem(livro);
        player.sendMessage(Bigorna.traduzir(plugin, "mensagens.encantamento_removido", "&aEncantamento removido e livro devolvido!"));
    }

    /**
     * Raises the held item one level; for Sharpness 2 with limit 5 the new level is 3, costing 2
     * books times the unit price.
     */
    private void adicionarEncantamento(Player player, Enchantment enchantment, YamlConfiguration editConfig) {
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType() == Material.AIR) {
            player.sendMessage(Bigorna.traduzir(plugin, "mensagens.item_mao", "&eSegure um item na mão para editar."));
            return;
        }

        int nivelAtual = EncantamentoUtils.obterNivelAtual(item, enchantment);
        int limite = editConfig.getInt(
                "Limites_Encantamentos." + enchantment.getKey().getKey().toUpperCase(),
                enchantment.getMaxLevel()
        );

        // A configured limit of 0 or less also blocks every upgrade.
        if (nivelAtual >= limite) {
            player.sendMessage(Bigorna.traduzir(plugin, "mensagens.nivel_maximo",
                    "&eO nível máximo permitido para este encantamento foi atingido."));
            return;
        }

        int novoNivel = nivelAtual + 1;
        long quantidadeNecessaria = EncantamentoUtils.calcularLivrosParaAlcancarNivel(nivelAtual, novoNivel);
        double valorUnitario = editConfig.getDouble(
                "Valor_Encantamento_Adicionar." + enchantment.getKey().getKey().toUpperCase(),
                Bigorna.precoLivro
        );
        double valorTotal = valorUnitario * quantidadeNecessaria;

        if (!Bigorna.cobrar(player, valorTotal)) {
            player.sendMessage(Bigorna.traduzir(plugin, "mensagens.saldo_insuficiente", "&cSaldo insuficiente!"));
            return;
        }

        // aplicarNivel replaces the existing level, storing it on a book or applying it directly
        // depending on the item type.
        EncantamentoUtils.aplicarNivel(item, enchantment, novoNivel);
        player.sendMessage(Bigorna.traduzir(plugin, "mensagens.encantamento_adicionado",
                "&aEncantamento adicionado com sucesso!"));
    }

    /**
     * The bought book is always level 1; it is refused only when the configured limit is below 1,
     * such as a limit of 0.
     */
    private void comprarLivro(Player player, Enchantment enchantment, YamlConfiguration editConfig) {
        int nivelDesejado = 1;
        int limite = editConfig.getInt(
                "Limites_Encantamentos." + enchantment.getKey().getKey().toUpperCase(),
                enchantment.getMaxLevel()
        );

        if (nivelDesejado > limite) {
            player.sendMessage(Bigorna.traduzir(plugin, "mensagens.nivel_maximo",
                    "&eO nível máximo permitido para este encantamento foi atingido."));
            return;
        }

        double valor = editConfig.getDouble(
                "Valor_Encantamento_Compra." + enchantment.getKey().getKey().toUpperCase(),
                Bigorna.precoLivro
        );

        ItemStack livro = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) livro.getItemMeta();
        meta.addStoredEnchant(enchantment, nivelDesejado, true);
        livro.setItemMeta(meta);

        // Same order as removal: space first, then payment, then delivery, so a failed step leaves
        // money and inventory untouched.
        if (!Bigorna.temEspaco(player, livro)) {
            player.sendMessage(Bigorna.traduzir(plugin, "mensagens.inventario_cheio",
                    "&cVocê não possui espaço no inventario esvazie antes"));
            return;
        }

        if (!Bigorna.cobrar(player, valor)) {
            player.sendMessage(Bigorna.traduzir(plugin, "mensagens.saldo_insuficiente",
                    "&cVocê não possui dinheiro suficiente"));
            return;
        }

        player.getInventory().addItem(livro);
        player.sendMessage(Bigorna.traduzir(plugin, "mensagens.livro_comprado", "&aLivro comprado com sucesso!"));
    }

    @Override
    public Inventory getInventory() {
        return inventarioAtual;
    }
}
