/*
 * Drives each subcommand and its alias through the test server as Steve, an operator, or Alex, and
 * checks the messages, the items in each inventory and the balance, which starts at 1000. The
 * expected balances fix the price of each action with the shipped files. Failed commands are
 * checked to leave items and balance as they were.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import org.junit.jupiter.api.Test;

class ComandosTest extends ServidorTeste {


    @Test
    void ajudaTemOnzeLinhas() {
        // An unknown subcommand shows the same eleven-line help, and the name before the command
        // gives the "[name]" prefix the line carries.
        for (String comando : List.of("Steve /bigorna ajuda", "Steve /bigorna help", "Steve /bigornahelp", "Alex /bigorna xyz")) {
            String saida = rodar(comando);
            // The output itself serves as the failure message.
            assertEquals(11, saida.lines().count(), saida);
            contem(saida, "[" + comando.split(" ")[0] + "] /bigorna comprar <encantamento> <nivel>");
        }
    }

    @Test
    void pagarLigaEDesligaACobrancaNoDisco() throws Exception {
        // The sword gives renomear something to act on.
        rodar("Steve /bigorna dar Steve diamond_sword");
        // Charging starts on, so this pagar turns it off and the rename costs nothing, leaving
        // 1000; the setting is also written back to config.yml.
        contem(rodar("Steve /bigorna pagar", "Steve /bigorna renomear A", "Steve inventory"),
                "Economia desativada", "balance 1000.00");
        contem(Files.readString(new File(pasta, "Bigorna/config.yml").toPath()), "Economia: false");
        // The alias turns charging on again, and rename B takes 50, leaving 950.
        contem(rodar("Steve /bigornapagar", "Steve /bigorna renomear B", "Steve inventory"),
                "Economia ativada", "balance 950.00");
        // Alex, who is not an operator, gets only the permission refusal.
        assertEquals("[Alex] Você não tem permissão para isso!\n", rodar("Alex /bigorna pagar"));
    }

    @Test
    void reloadLeOPrecoDoLivroDoDisco() throws Exception {
        // Both reload forms reread the file, after which a level 1 unbreaking book costs the new
        // price: 1000 − 7 = 993.
        escrever("config.yml", "Economia: true\nPreco_Livro: 7\n");
        contem(rodar("Steve /bigornareload", "Steve /bigorna reload"), "[Steve] Configurações recarregadas!");
        contem(rodar("Steve /bigorna comprar unbreaking 1", "Steve inventory"), "balance 993.00");
    }

    @Test
    void darEntregaNomeDescricaoEncantamentoEQuantidade() {
        // In dar, underscores in the name and lore become spaces, "-" leaves a field unset,
        // enchantments come as name:level and the sixth argument is the amount. The '&b' code does
        // not appear in the printed name.
        contem(rodar("Steve /bigorna dar Alex diamond_sword &bEspada_Afiada Forjada_no_fogo sharpness:3",
                        "Steve /bigornadar Alex diamond - - - 40", "Alex inventory"),
                "[Steve] Item entregue!", "[Alex] Você recebeu um item de Steve!",
                "0: DIAMOND_SWORD x1 \"Espada Afiada\" lore[Forjada no fogo] enchants{SHARPNESS=3}\n", "1: DIAMOND x40\n");

        // 34 stacks of stone fill the 34 slots left beside the sword and the 40 diamonds, so Alex
        // has no free slot. The snapshot then shows the failed calls below add nothing.
        rodar("Steve /bigornadar Alex stone - - - 2176");
        String antes = rodar("Alex inventory");
        // Notch is not online, pedra is no material name, foo is no enchantment, and 0 and muitas
        // are no valid amount.
        contem(rodar("Steve /bigorna dar Notch stone"), "Jogador inválido ou offline!");
        contem(rodar("Steve /bigorna dar Alex pedra"), "Item inválido!");
        contem(rodar("Steve /bigorna dar Alex dirt - - foo:2"), "Encantamento inválido!");
        contem(rodar("Steve /bigorna dar Alex dirt - - - 0", "Steve /bigorna dar Alex dirt - - - muitas"), "Quantidade inválida!");
        contem(rodar("Steve /bigornadar Alex"), "Uso: /bigorna dar");
        // Dirt needs a free slot that Alex no longer has.
        contem(rodar("Steve /bigorna dar Alex dirt"), "O jogador não possui espaço no inventário.");
        assertEquals(antes, rodar("Alex inventory"));
    }

    @Test
    void renomearTrocaERemoveONome() {
        rodar("Steve /bigorna dar Steve diamond_sword");
        // Renaming takes 50 of the 1000, and the '&6' code does not show in the printed name.
        contem(rodar("Steve /bigorna renomear &6Espada Lendaria", "Steve inventory"),
                "[Steve] Nome alterado!", "0: DIAMOND_SWORD x1 \"Espada Lendaria\"\n", "balance 950.00");
        // The word remover clears the display name instead of becoming the name.
        contem(rodar("Steve /bigorna renomear remover", "Steve inventory"), "Nome removido", "0: DIAMOND_SWORD x1\n");
        contem(rodar("Steve /bigorna renomear"), "Uso: /bigorna renomear <nome|remover>");
        contem(rodar("Alex /bigorna renomear Nada"), "[Alex] Segure um item na mão para editar.");
    }

    @Test
    void descricaoTrocaERemoveALoreCadaUmComSeuPreco() {
        rodar("Steve /bigorna dar Steve diamond_sword");
        // Setting the lore costs 30 and removing it costs 10: 1000 − 30 = 970, then 960.
        contem(rodar("Steve /bigorna descricao Forjada no &cfogo", "Steve inventory"),
                "Lore alterada!", "0: DIAMOND_SWORD x1 lore[Forjada no fogo]\n", "balance 970.00");
        contem(rodar("Steve /bigorna descricao remover", "Steve inventory"),
                "Lore removida!", "0: DIAMOND_SWORD x1\n", "balance 960.00");
    }

    @Test
    void removerDevolveUmLivroPorEncantamento() throws Exception {
        // The sword holds sharpness 3 and unbreaking 2 before remover.
        rodar("Steve /bigorna dar Steve diamond_sword - - sharpness:3", "Steve /bigorna adicionar unbreaking 2");
        // One remover call strips both enchantments and returns a stored book for each; with
        // adicionar's charge included, the balance falls to 550.
        contem(rodar("Steve /bigorna remover", "Steve inventory"), "Encantamento removido e livro devolvido!",
                "0: DIAMOND_SWORD x1\n", "stored{SHARPNESS=3}", "stored{UNBREAKING=2}", "balance 550.00");
        contem(rodar("Steve /bigorna remover"), "O item na mão não possui encantamentos.");

        rodar("Steve /bigorna dar Alex diamond_sword - - sharpness:3", "Steve /bigornadar Alex stone - - - 2240");
        // Alex's inventory is full, so the call is refused, the sword keeps sharpness 3 and
        // nothing is charged.
        contem(rodar("Alex /bigorna remover", "Alex inventory"), CHEIO, "enchants{SHARPNESS=3}", "balance 1000.00");

        // After a restart where every player starts at 0, Steve cannot pay, so the enchantment
        // stays on the sword.
        iniciar(new Economy(0));
        rodar("Steve /bigorna dar Steve diamond_sword - - sharpness:3");
        contem(rodar("Steve /bigorna remover", "Steve inventory"), SEM_SALDO, "0: DIAMOND_SWORD x1 enchants{SHARPNESS=3}\n");
    }

    @Test
    void adicionarCobraOsLivrosAteONivelPedido() {
        rodar("Steve /bigorna dar Steve diamond_sword");
        // Enchantment names are accepted in lower case, with a hyphen or in constant form;
        // sharpness 3 and then fire aspect 1 and 2 cost 280 together.
        contem(rodar("Steve /bigorna adicionar sharpness 3", "Steve /bigorna adicionar fire-aspect 1",
                        "Steve /bigorna adicionar FIRE_ASPECT 2", "Steve inventory"),
                "enchants{SHARPNESS=3, FIRE_ASPECT=2}", "balance 720.00");
        // Each refusal below leaves the balance at 720, as the last check shows.
        contem(rodar("Steve /bigorna adicionar sharpness 3"), "O item já possui esse nível ou superior");
        // Sharpness stops at level 5.
        contem(rodar("Steve /bigorna adicionar sharpness 6"), "O nível máximo permitido");
        contem(rodar("Steve /bigorna adicionar sharpness 0", "Steve /bigorna adicionar sharpness x"), "Nível inválido!");
        contem(rodar("Steve /bigorna adicionar afiada 1"), "Encantamento inválido!");
        contem(rodar("Steve inventory"), "balance 720.00");

        rodar("Alex /bigorna comprar unbreaking 1");
        // adicionar also works on a held enchanted book, raising its stored level from 1 to 3;
        // buying and raising it cost 400 together.
        contem(rodar("Alex /bigorna adicionar unbreaking 3", "Alex inventory"),
                "0: ENCHANTED_BOOK x1 stored{UNBREAKING=3}\n", "balance 600.00");
    }

    @Test
    void comprarEntregaOLivroNoNivelPedido() throws Exception {
        // A level 2 unbreaking book costs 100.
        contem(rodar("Steve /bigorna comprar unbreaking 2", "Steve inventory"),
                "Livro comprado com sucesso!", "0: ENCHANTED_BOOK x1 stored{UNBREAKING=2}\n", "balance 900.00");
        // Unbreaking stops at level 3.
        contem(rodar("Steve /bigorna comprar unbreaking 4"), "O nível máximo permitido");
        // With the book in slot 0, 35 stacks of stone fill every other slot, so the next book
        // cannot be delivered and nothing is charged.
        rodar("Steve /bigornadar Steve stone - - - 2240");
        contem(rodar("Steve /bigorna comprar unbreaking 1", "Steve inventory"), CHEIO, "balance 900.00");

        iniciar(new Economy(0));
        // With no money, no book is delivered.
        assertFalse(rodar("Steve /bigorna comprar unbreaking 1", "Steve inventory").contains("ENCHANTED_BOOK"));
        contem(rodar("Steve /bigorna comprar unbreaking 1"), SEM_SALDO);
    }

    @Test
    void mensagensVemDoArquivoDeTraducao() throws Exception {
        escrever("config.yml", "Economia: true\nTraducao: en.yml\n");
        // en.yml sets only item_mao, so that message comes from it without its '&e' code showing,
        // while the comprar error falls back to the Portuguese default.
        escrever("en.yml", "mensagens:\n  item_mao: '&eHold an item.'\n");
        rodar("Steve /bigornareload");
        assertEquals("[Alex] Hold an item.\n", rodar("Alex /bigorna renomear Nada"));
        assertEquals("[Alex] Encantamento inválido!\n", rodar("Alex /bigorna comprar afiada 1"));
    }
}
