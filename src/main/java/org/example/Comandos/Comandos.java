/*
 * Handles the plugin's player commands: the `/bigorna` subcommands and the standalone
 * `bigornapagar`, `bigornareload`, `bigornadar` and `bigornahelp` commands are routed to private
 * handlers. These handlers open the menu, toggle the `Economia` flag, reload, give items, rename
 * or re-lore the held item, turn its enchantments into books, raise an enchantment level, or sell
 * enchanted books. Each command reads the translation file again, and editing actions also read
 * `EditGUI.yml` from the data folder, so edits to those files apply to the next command. Paid
 * actions validate input, then check inventory space where items are handed out, then call
 * `Bigorna.cobrar`, and change items only after that call succeeds.
 */
package org.example.Comandos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.example.Bigorna;
import org.example.EncantamentoUtils;
import org.example.GUI.MenuGUI;

public class Comandos implements CommandExecutor {

    /**
     * Source of `config.yml` and the data folder; when it is a `Bigorna` instance, handlers also
     * use its shared menu and its full reload.
     */
    private final JavaPlugin plugin;

    public Comandos(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The language file is loaded before the sender check so that even the console refusal is
        // translated; a missing key falls back to the literal default given at each call.
        YamlConfiguration lang = carregarIdioma();

        // Every handler needs a player (held item, inventory, permissions), so any other sender
        // only gets a message and the command counts as handled.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', lang.getString("mensagens.apenas_jogadores", "&cApenas jogadores podem usar este comando.")));
            return true;
        }

        Player player = (Player) sender;

        // The registered command name is compared, not the typed label, so any alias of a command
        // reaches the same branch.
        if (cmd.getName().equalsIgnoreCase("bigorna")) {
            return executarComandoPrincipal(player, args, lang);
        }

        if (cmd.getName().equalsIgnoreCase("bigornapagar")) {
            if (!player.hasPermission("bigorna.pagar")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', lang.getString("mensagens.sem_permissao", "&cVocê não tem permissão para isso!")));
                return true;
            }
            return alternarEconomia(player, lang);
        }

        if (cmd.getName().equalsIgnoreCase("bigornareload")) {
            if (!player.hasPermission("bigorna.reload")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', lang.getString("mensagens.sem_permissao", "&cVocê não tem permissão para isso!")));
                return true;
            }
            return recarregar(player, lang);
        }

        // Here `args[0]` is already the target player, so args go to `darItem` unchanged, whereas
        // `/bigorna dar` strips the word `dar` first.
        if (cmd.getName().equalsIgnoreCase("bigornadar")) {
            if (!player.hasPermission("bigorna.dar")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', lang.getString("mensagens.sem_permissao", "&cVocê não tem permissão para isso!")));
                return true;
            }
            return darItem(player, args, lang);
        }

        // Unlike `/bigorna ajuda`, this standalone help command has no permission check.
        if (cmd.getName().equalsIgnoreCase("bigornahelp")) {
            return mostrarAjuda(player, lang);
        }

        // Returning false for an unknown command name makes Bukkit show that command's usage text.
        return false;
    }

    private boolean executarComandoPrincipal(Player player, String[] args, YamlConfiguration lang) {
        // With no subcommand, the main menu opens, under its own permission node.
        if (args.length == 0) {
            if (!player.hasPermission("bigorna.menu.comando")) {
                player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                return true;
            }

            // A `Bigorna` plugin reuses its shared `MenuGUI`; any other plugin gets a fresh
            // `MenuGUI` built on each call.
            if (plugin instanceof Bigorna) {
                ((Bigorna) plugin).getMenuGUI().abrir(player);
            } else {
                new MenuGUI(plugin).abrir(player);
            }
            return true;
        }

        // Lowercasing with `Locale.ROOT` keeps matching independent of the server locale. An
        // unknown subcommand falls to `default` and shows help under the help permission.
        return switch (args[0].toLowerCase(Locale.ROOT)) {
            case "help", "ajuda" -> {
                if (!player.hasPermission("bigorna.ajuda")) {
                    player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                    yield true;
                }
                yield mostrarAjuda(player, lang);
            }
            case "pagar" -> {
                if (!player.hasPermission("bigorna.pagar")) {
                    player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                    yield true;
                }
                yield alternarEconomia(player, lang);
            }
            case "reload", "recarregar" -> {
                if (!player.hasPermission("bigorna.reload")) {
                    player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                    yield true;
                }
                yield recarregar(player, lang);
            }
            case "dar" -> {
                if (!player.hasPermission("bigorna.dar")) {
                    player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                    yield true;
                }
                // Shifts the arguments so that `darItem` sees the same layout as `/bigornadar`;
                // for example, `/bigorna dar Steve DIAMOND` becomes `[Steve, DIAMOND]`.
                yield darItem(player, removerPrimeiroArgumento(args), lang);
            }
            case "renomear" -> {
                if (!player.hasPermission("bigorna.renomear")) {
                    player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                    yield true;
                }
                // The edit handlers below receive the full array with the subcommand at index 0,
                // so their own text starts at index 1.
                yield renomearItem(player, args, lang);
            }
            case "descricao" -> {
                if (!player.hasPermission("bigorna.descricao")) {
                    player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                    yield true;
                }
                yield editarDescricao(player, args, lang);
            }
            case "remover" -> {
                if (!player.hasPermission("bigorna.remover")) {
                    player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                    yield true;
                }
                yield removerEncantamentos(player, lang);
            }
            case "adicionar" -> {
                if (!player.hasPermission("bigorna.adicionar")) {
                    player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                    yield true;
                }
                yield adicionarEncantamento(player, args, lang);
            }
            case "comprar" -> {
                if (!player.hasPermission("bigorna.comprar")) {
                    player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                    yield true;
                }
                yield comprarEncantamento(player, args, lang);
            }
            default -> {
                if (!player.hasPermission("bigorna.ajuda")) {
                    player.sendMessage(traduzir(lang, "mensagens.sem_permissao", "&cVocê não tem permissão para isso!"));
                    yield true;
                }
                yield mostrarAjuda(player, lang);
            }
        };
    }

    private boolean alternarEconomia(Player player, YamlConfiguration lang) {
        // Flips the flag (absent counts as false) and saves it before reloading; `reloadConfig`
        // reads from disk, so without the save the toggle would be discarded.
        boolean atual = plugin.getConfig().getBoolean("Economia", false);
        plugin.getConfig().set("Economia", !atual);
        plugin.saveConfig();

        if (plugin instanceof Bigorna) {
            ((Bigorna) plugin).recarregarPlugin();
        } else {
            plugin.reloadConfig();
        }

        // `status` is only used in the fallback text when the language file lacks the chosen key.
        String status = !atual ? "ativada" : "desativada";
        String msgEco = lang.getString(
                !atual ? "mensagens.economia_ativada" : "mensagens.economia_desativada",
                "&aCobrança/Economia " + status + " com sucesso!");
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', msgEco));
        return true;
    }

    private boolean recarregar(Player player, YamlConfiguration lang) {
        // A `Bigorna` plugin runs its full reload; otherwise only `config.yml` is read again. The
        // `lang` already passed in is not reloaded, so this reply uses the translation that was
        // loaded before the reload.
        if (plugin instanceof Bigorna) {
            ((Bigorna) plugin).recarregarPlugin();
        } else {
            plugin.reloadConfig();
        }
        player.sendMessage(traduzir(lang, "mensagens.config_recarregada", "&aConfigurações recarregadas!"));
        return true;
    }

    private boolean darItem(Player player, String[] args, YamlConfiguration lang) {
        // Expected layout: `[player, item, name?, description?, enchantment?, quantity?]`; only
        // the first two are required.
        if (args.length < 2) {
            player.sendMessage(traduzir(lang, "mensagens.uso_anvildar", "&eUso: /bigorna dar <player> <item> [nome] [descricao] [encantamento] [quantidade]"));
            return true;
        }

        // Resolves an online player by name; null means no such online player, which ends the
        // command.
        Player alvo = Bukkit.getPlayer(args[0]);
        if (alvo == null) {
            player.sendMessage(traduzir(lang, "mensagens.jogador_invalido", "&cJogador inválido ou offline!"));
            return true;
        }

        // Uppercased before `Material.matchMaterial`, so `diamond_sword` and `DIAMOND_SWORD`
        // resolve to the same material.
        String itemName = args[1].toUpperCase(Locale.ROOT);
        // Optional fields are positional, so a skip token such as `-` or `none` lets later fields
        // be given; for example, `Steve DIAMOND_SWORD - - sharpness:5 2` gives two unnamed swords
        // with Sharpness 5.
        String nome = args.length >= 3 ? parseOpcionalTexto(args[2]) : null;
        String descricao = args.length >= 4 ? parseOpcionalTexto(args[3]) : null;
        EncantamentoInfo encantamentoInfo = args.length >= 5 ? parseEncantamentoOpcional(args[4]) : null;
        // Quantity reuses `parseNivel`: non-numeric text yields null, which is rejected below;
        // without the argument it is 1.
        Integer quantidade = args.length >= 6 ? parseNivel(args[5]) : Integer.valueOf(1);

        // Checks run in this order: material, then enchantment, then quantity, so only the first
        // problem found is reported.
        Material mat = Material.matchMaterial(itemName);
        if (mat == null) {
            player.sendMessage(traduzir(lang, "mensagens.item_invalido", "&cItem inválido!"));
            return true;
        }

        // `parseEncantamentoOpcional` returns null both for a skip token and for a bad name or
        // level, so the token is checked again to tell the two apart.
        if (args.length >= 5 && !isTokenOpcionalVazio(args[4]) && encantamentoInfo == null) {
            player.sendMessage(traduzir(lang, "mensagens.encantamento_invalido", "&cEncantamento inválido!"));
            return true;
        }

        // Rejects zero, negative and non-numeric quantities.
        if (quantidade == null || quantidade < 1) {
            player.sendMessage(traduzir(lang, "mensagens.quantidade_invalida", "&cQuantidade inválida!"));
            return true;
        }

        ItemStack item = new ItemStack(mat, quantidade);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            if (nome != null) {
                // A single argument cannot contain spaces, so underscores stand for them;
                // `&6Espada_Lendaria` becomes a gold "Espada Lendaria".
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', nome.replace("_", " ")));
            }
            if (descricao != null) {
                // The description becomes one lore line.
                meta.setLore(List.of(ChatColor.translateAlternateColorCodes('&', descricao.replace("_", " "))));
            }
            item.setItemMeta(meta);
        }

        if (encantamentoInfo != null) {
            // `addUnsafeEnchantment` skips vanilla level and item-type checks, and no
            // `Limites_Encantamentos` cap is applied here, so `sharpness:10` is accepted on any
            // material.
            item.addUnsafeEnchantment(encantamentoInfo.enchantment(), encantamentoInfo.level());
        }

        // The leftovers returned by `addItem` below are not used, so this check is what decides
        // whether the item is delivered.
        if (!Bigorna.temEspaco(alvo, item)) {
            player.sendMessage(traduzir(lang, "mensagens.inventario_cheio_alvo", "&cO jogador não possui espaço no inventário."));
            return true;
        }

        alvo.getInventory().addItem(item);
        player.sendMessage(traduzir(lang, "mensagens.item_entregue", "&aItem entregue!").replace("{player}", alvo.getName()));
        // When a player gives an item to himself, only the sender message is shown.
        if (!alvo.equals(player)) {
            alvo.sendMessage(traduzir(lang, "mensagens.item_recebido", "&aVocê recebeu um item de {player}!").replace("{player}", player.getName()));
        }
        return true;
    }

    private boolean mostrarAjuda(Player player, YamlConfiguration lang) {
        // Each help line has its own language key, so a translation can reword or recolor every
        // line separately.
        player.sendMessage(traduzir(lang, "mensagens.ajuda_titulo", "&b--- Bigorna Ajuda ---"));
        player.sendMessage(traduzir(lang, "mensagens.ajuda_menu", "&e/bigorna - Abre o menu principal"));
        player.sendMessage(traduzir(lang, "mensagens.ajuda_reload", "&e/bigorna reload - Recarrega as configurações do plugin"));
        player.sendMessage(traduzir(lang, "mensagens.ajuda_ajuda", "&e/bigorna ajuda - Mostra esta ajuda"));
        player.sendMessage(traduzir(lang, "mensagens.ajuda_pagar", "&e/bigorna pagar - Ativa ou desativa a função de cobrar valores"));
        player.sendMessage(traduzir(lang, "mensagens.ajuda_dar", "&e/bigorna dar <Player> <Item> [Nome] [Descrição] [Encantamento] [Quantidade]"));
        player.sendMessage(traduzir(lang, "mensagens.ajuda_renomear", "&e/bigorna renomear <nome|remover>"));
        player.sendMessage(traduzir(lang, "mensagens.ajuda_descricao", "&e/bigorna descricao <texto|remover>"));
        player.sendMessage(traduzir(lang, "mensagens.ajuda_remover", "&e/bigorna remover - Remove encantamentos do item na mão e devolve livros"));
        player.sendMessage(traduzir(lang, "mensagens.ajuda_adicionar", "&e/bigorna adicionar <encantamento> <nivel>"));
        player.sendMessage(traduzir(lang, "mensagens.ajuda_comprar", "&e/bigorna comprar <encantamento> <nivel>"));
        return true;
    }

    private boolean renomearItem(Player player, String[] args, YamlConfiguration lang) {
        // `obterItemMao` has already told the player about an empty hand, so the handler just
        // stops.
        ItemStack item = obterItemMao(player, lang);
        if (item == null) {
            return true;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return true;
        }

        // Usage is checked before any charge, so a bare `/bigorna renomear` costs nothing.
        if (args.length < 2) {
            player.sendMessage(traduzir(lang, "mensagens.uso_renomear", "&eUso: /bigorna renomear <nome|remover>"));
            return true;
        }

        YamlConfiguration editConfig = carregarEditGui();
        // Price is read from `EditGUI.yml` on each call, default 0; removing a name costs the same
        // as setting one.
        double valor = editConfig.getDouble("Menu_Renomear.ValorRenomear", 0);

        // The charge happens before the edit, so a failed charge leaves the item unchanged.
        if (!Bigorna.cobrar(player, valor)) {
            player.sendMessage(traduzir(lang, "mensagens.saldo_insuficiente", "&cSaldo insuficiente!"));
            return true;
        }

        // `remover` is matched case-insensitively on the first word only; `/bigorna renomear
        // remover x` still clears the name.
        if (args.length >= 2 && args[1].equalsIgnoreCase("remover")) {
            meta.setDisplayName(null);
            // `getItemMeta` hands out a copy, so each change must be written back with
            // `setItemMeta`.
            item.setItemMeta(meta);
            player.sendMessage(traduzir(lang, "mensagens.nome_removido", "&aNome removido e item restaurado ao padrão."));
            return true;
        }

        // Every `&` becomes `§` directly rather than through `translateAlternateColorCodes`, so
        // `Rock&Roll` turns into `Rock§Roll` as well.
        String novoNome = juntarArgumentos(args, 1).replace("&", "§");
        meta.setDisplayName(novoNome);
        item.setItemMeta(meta);
        player.sendMessage(traduzir(lang, "mensagens.nome_alterado", "&aNome alterado!"));
        return true;
    }

    private boolean editarDescricao(Player player, String[] args, YamlConfiguration lang) {
        ItemStack item = obterItemMao(player, lang);
        if (item == null) {
            return true;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return true;
        }

        if (args.length < 2) {
            player.sendMessage(traduzir(lang, "mensagens.uso_descricao", "&eUso: /bigorna descricao <texto|remover>"));
            return true;
        }

        YamlConfiguration editConfig = carregarEditGui();
        // One flag picks both the price key (`ValorRemoverDescricao` vs `ValorDescricao`) and the
        // action below.
        boolean remover = args.length >= 2 && args[1].equalsIgnoreCase("remover");
        double valor = remover
                ? editConfig.getDouble("Menu_Renomear.ValorRemoverDescricao", 0)
                : editConfig.getDouble("Menu_Renomear.ValorDescricao", 0);

        if (!Bigorna.cobrar(player, valor)) {
            player.sendMessage(traduzir(lang, "mensagens.saldo_insuficiente", "&cSaldo insuficiente!"));
            return true;
        }

        if (remover) {
            meta.setLore(null);
            item.setItemMeta(meta);
            player.sendMessage(traduzir(lang, "mensagens.lore_removida", "&aLore removida!"));
            return true;
        }

        // All remaining words join with single spaces into one lore line, replacing any earlier
        // lore; unlike `darItem`, underscores are kept.
        meta.setLore(List.of(juntarArgumentos(args, 1).replace("&", "§")));
        item.setItemMeta(meta);
        player.sendMessage(traduzir(lang, "mensagens.lore_alterada", "&aLore alterada!"));
        return true;
    }

    private boolean removerEncantamentos(Player player, YamlConfiguration lang) {
        ItemStack item = obterItemMao(player, lang);
        if (item == null) {
            return true;
        }

        // A snapshot of the enchantments, so both loops walk the same set while the item is
        // changed. `Map.copyOf` gives no set iteration order, so the order of the books can vary.
        Map<Enchantment, Integer> encantamentos = Map.copyOf(item.getEnchantments());
        // Only enchantments applied to the item count; the stored enchantments of a held enchanted
        // book are not part of `getEnchantments`.
        if (encantamentos.isEmpty()) {
            player.sendMessage(traduzir(lang, "mensagens.sem_encantamentos", "&eO item na mão não possui encantamentos."));
            return true;
        }

        YamlConfiguration editConfig = carregarEditGui();
        List<ItemStack> livros = new ArrayList<>();
        double valorTotal = 0;

        for (Map.Entry<Enchantment, Integer> entry : encantamentos.entrySet()) {
            ItemStack livro = new ItemStack(Material.ENCHANTED_BOOK);
            EnchantmentStorageMeta metaLivro = (EnchantmentStorageMeta) livro.getItemMeta();
            // The flag `true` lifts the level restriction, so a level above vanilla's maximum
            // survives in the book.
            metaLivro.addStoredEnchant(entry.getKey(), entry.getValue(), true);
            livro.setItemMeta(metaLivro);
            livros.add(livro);

            // Price is per enchantment, not per level, summed over all enchantments; with
            // Sharpness priced at 50 and Unbreaking missing from the file while `precoLivro` is
            // 100, the total is 150.
            valorTotal += editConfig.getDouble(
                    "Valor_Encantamento_Remover." + chaveEncantamento(entry.getKey()),
                    Bigorna.precoLivro);
        }

        // The space check comes before the charge, which comes before any removal, so a full
        // inventory or short balance costs nothing and keeps the enchantments.
        if (!Bigorna.temEspaco(player, livros)) {
            player.sendMessage(traduzir(lang, "mensagens.inventario_cheio", "&cVocê não possui espaço no inventario esvazie antes"));
            return true;
        }

        if (!Bigorna.cobrar(player, valorTotal)) {
            player.sendMessage(traduzir(lang, "mensagens.saldo_insuficiente", "&cVocê não possui dinheiro suficiente"));
            return true;
        }

        for (Map.Entry<Enchantment, Integer> entry : encantamentos.entrySet()) {
            item.removeEnchantment(entry.getKey());
        }

        for (ItemStack livro : livros) {
            player.getInventory().addItem(livro);
        }

        player.sendMessage(traduzir(lang, "mensagens.encantamento_removido", "&aEncantamento removido e livro devolvido!"));
        return true;
    }

    private boolean adicionarEncantamento(Player player, String[] args, YamlConfiguration lang) {
        // Needs `[adicionar, enchantment, level]`; the held item is checked only after the
        // argument count.
        if (args.length < 3) {
            player.sendMessage(traduzir(lang, "mensagens.uso_adicionar", "&eUso: /bigorna adicionar <encantamento> <nivel>"));
            return true;
        }

        ItemStack item = obterItemMao(player, lang);
        if (item == null) {
            return true;
        }

        // `fire-aspect`, `Fire_Aspect` and `fire aspect` normalize to the same key, `FIRE_ASPECT`.
        Enchantment enchantment = encontrarEncantamento(args[1]);
        if (enchantment == null) {
            player.sendMessage(traduzir(lang, "mensagens.encantamento_invalido", "&cEncantamento inválido!"));
            return true;
        }

        Integer nivel = parseNivel(args[2]);
        if (nivel == null || nivel < 1) {
            player.sendMessage(traduzir(lang, "mensagens.nivel_invalido", "&cNível inválido!"));
            return true;
        }

        YamlConfiguration editConfig = carregarEditGui();
        // The cap comes from `Limites_Encantamentos.<KEY>`, falling back to the enchantment's
        // vanilla maximum level.
        int limite = getLimiteEncantamento(editConfig, enchantment);
        if (nivel > limite) {
            player.sendMessage(traduzir(lang, "mensagens.nivel_maximo", "&eO nível máximo permitido para este encantamento foi atingido."));
            return true;
        }

        int nivelAtual = EncantamentoUtils.obterNivelAtual(item, enchantment);
        // Only upgrades are allowed; asking for the current level or a lower one is refused before
        // any charge.
        if (nivel <= nivelAtual) {
            player.sendMessage(traduzir(lang, "mensagens.nivel_atual_ou_superior", "&eO item já possui esse nível ou superior para esse encantamento."));
            return true;
        }

        // Cost is the unit price times the number of books `EncantamentoUtils` computes for going
        // from the current level to the target; if it returns 3 at a unit price of 50, the charge
        // is 150.
        long quantidadeNecessaria = EncantamentoUtils.calcularLivrosParaAlcancarNivel(nivelAtual, nivel);
        double valorUnitario = editConfig.getDouble(
                "Valor_Encantamento_Adicionar." + chaveEncantamento(enchantment),
                Bigorna.precoLivro);
        double valorTotal = valorUnitario * quantidadeNecessaria;

        if (!Bigorna.cobrar(player, valorTotal)) {
            player.sendMessage(traduzir(lang, "mensagens.saldo_insuficiente", "&cSaldo insuficiente!"));
            return true;
        }

        // The level is applied only after a successful charge.
        EncantamentoUtils.aplicarNivel(item, enchantment, nivel);
        player.sendMessage(traduzir(lang, "mensagens.encantamento_adicionado", "&aEncantamento adicionado com sucesso!"));
        return true;
    }

    /**
     * Unlike `adicionar`, buying needs no held item; the book goes straight to the inventory.
     */
    private boolean comprarEncantamento(Player player, String[] args, YamlConfiguration lang) {
        if (args.length < 3) {
            player.sendMessage(traduzir(lang, "mensagens.uso_comprar", "&eUso: /bigorna comprar <encantamento> <nivel>"));
            return true;
        }

        Enchantment enchantment = encontrarEncantamento(args[1]);
        if (enchantment == null) {
            player.sendMessage(traduzir(lang, "mensagens.encantamento_invalido", "&cEncantamento inválido!"));
            return true;
        }

        Integer nivel = parseNivel(args[2]);
        if (nivel == null || nivel < 1) {
            player.sendMessage(traduzir(lang, "mensagens.nivel_invalido", "&cNível inválido!"));
            return true;
        }

        YamlConfiguration editConfig = carregarEditGui();
        int limite = getLimiteEncantamento(editConfig, enchantment);
        if (nivel > limite) {
            player.sendMessage(traduzir(lang, "mensagens.nivel_maximo", "&eO nível máximo permitido para este encantamento foi atingido."));
            return true;
        }

        // A flat price per book whatever the level, so Sharpness 1 and Sharpness 5 cost the same.
        double valor = editConfig.getDouble(
                "Valor_Encantamento_Compra." + chaveEncantamento(enchantment),
                Bigorna.precoLivro);

        ItemStack livro = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta metaLivro = (EnchantmentStorageMeta) livro.getItemMeta();
        metaLivro.addStoredEnchant(enchantment, nivel, true);
        livro.setItemMeta(metaLivro);

        // The space check happens before the charge, so a full inventory costs nothing.
        if (!Bigorna.temEspaco(player, livro)) {
            player.sendMessage(traduzir(lang, "mensagens.inventario_cheio", "&cVocê não possui espaço no inventario esvazie antes"));
            return true;
        }

        if (!Bigorna.cobrar(player, valor)) {
            player.sendMessage(traduzir(lang, "mensagens.saldo_insuficiente", "&cVocê não possui dinheiro suficiente"));
            return true;
        }

        player.getInventory().addItem(livro);
        player.sendMessage(traduzir(lang, "mensagens.livro_comprado", "&aLivro comprado com sucesso!"));
        return true;
    }

    private ItemStack obterItemMao(Player player, YamlConfiguration lang) {
        ItemStack item = player.getInventory().getItemInMainHand();
        // Both null and AIR are treated as an empty hand; this branch sends the reply itself and
        // returns null.
        if (item == null || item.getType() == Material.AIR) {
            player.sendMessage(traduzir(lang, "mensagens.item_mao", "&eSegure um item na mão para editar."));
            return null;
        }
        return item;
    }

    private Enchantment encontrarEncantamento(String nome) {
        // Uppercasing and turning `-` or spaces into `_` lets the input match
        // `chaveEncantamento`'s form; a linear scan returns the first match, or null when there is
        // none.
        String normalizado = nome.toUpperCase(Locale.ROOT).replace('-', '_').replace(' ', '_');
        for (Enchantment enchantment : Enchantment.values()) {
            if (chaveEncantamento(enchantment).equals(normalizado)) {
                return enchantment;
            }
        }
        return null;
    }

    private String chaveEncantamento(Enchantment enchantment) {
        // Only the key path is kept and the namespace is dropped, so `minecraft:fire_aspect`
        // becomes `FIRE_ASPECT`; this string is the suffix of every price and limit key in
        // `EditGUI.yml`.
        return enchantment.getKey().getKey().toUpperCase(Locale.ROOT).replace('-', '_');
    }

    private int getLimiteEncantamento(YamlConfiguration editConfig, Enchantment enchantment) {
        return editConfig.getInt(
                "Limites_Encantamentos." + chaveEncantamento(enchantment),
                enchantment.getMaxLevel());
    }

    /**
     * Returns null instead of throwing, for non-numeric or out-of-range text; callers treat null
     * as invalid, and `parseInt` accepts a leading `+`.
     */
    private Integer parseNivel(String texto) {
        try {
            return Integer.parseInt(texto);
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /**
     * Turns a skip token into null and passes any other text through unchanged.
     */
    private String parseOpcionalTexto(String valor) {
        if (isTokenOpcionalVazio(valor)) {
            return null;
        }
        return valor;
    }

    // Tokens that mark an optional argument as left out
    private boolean isTokenOpcionalVazio(String valor) {
        // Compared case-insensitively, so `NONE` and `Null` also count as skipped.
        return valor.equalsIgnoreCase("air")
                || valor.equalsIgnoreCase("ar")
                || valor.equalsIgnoreCase("none")
                || valor.equalsIgnoreCase("null")
                || valor.equalsIgnoreCase("-");
    }

    /**
     * Accepts `NAME` or `NAME:LEVEL`, with level 1 when absent. The split limit of 2 leaves later
     * colons in the level, so `sharpness:5:1` fails to parse and yields null.
     */
    private EncantamentoInfo parseEncantamentoOpcional(String valor) {
        if (isTokenOpcionalVazio(valor)) {
            return null;
        }

        String[] partes = valor.split(":", 2);
        Enchantment enchantment = encontrarEncantamento(partes[0]);
        if (enchantment == null) {
            return null;
        }

        int nivel = 1;
        if (partes.length == 2) {
            Integer nivelInformado = parseNivel(partes[1]);
            if (nivelInformado == null || nivelInformado < 1) {
                return null;
            }
            nivel = nivelInformado;
        }

        return new EncantamentoInfo(enchantment, nivel);
    }

    /**
     * Joins from `inicio` with single spaces; an `inicio` at or past the end yields an empty
     * string.
     */
    private String juntarArgumentos(String[] args, int inicio) {
        StringBuilder builder = new StringBuilder();
        for (int index = inicio; index < args.length; index++) {
            if (index > inicio) {
                builder.append(' ');
            }
            builder.append(args[index]);
        }
        return builder.toString();
    }

    private String[] removerPrimeiroArgumento(String[] args) {
        // With only the subcommand or nothing at all, `darItem` gets an empty array and replies
        // with usage.
        if (args.length <= 1) {
            return new String[0];
        }

        String[] novosArgs = new String[args.length - 1];
        System.arraycopy(args, 1, novosArgs, 0, novosArgs.length);
        return novosArgs;
    }

    private YamlConfiguration carregarIdioma() {
        // The translation file name comes from `Traducao` in `config.yml`, default `pt-BR.yml`. A
        // missing file loads as an empty configuration, so every message uses its literal default.
        String arquivoTraducao = plugin.getConfig().getString("Traducao", "pt-BR.yml");
        File langFile = new File(plugin.getDataFolder(), arquivoTraducao);
        return YamlConfiguration.loadConfiguration(langFile);
    }

    private YamlConfiguration carregarEditGui() {
        // Read from disk on every call, so price and limit edits apply without a reload command.
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "EditGUI.yml"));
    }

    private String traduzir(YamlConfiguration lang, String chave, String padrao) {
        // Looks up the key, falls back to the default text, then turns `&` color codes into
        // section signs.
        return ChatColor.translateAlternateColorCodes('&', lang.getString(chave, padrao));
    }

    /**
     * Pairs the enchantment and level parsed from the optional `NAME:LEVEL` argument of `darItem`.
     */
    private record EncantamentoInfo(Enchantment enchantment, int level) {
    }
}
