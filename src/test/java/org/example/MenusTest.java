/*
 * Opens the main menu and the enchant menu through typed command and click lines, and checks what
 * each view shows and what each click changes. The enchant menu's mode button cycles Remover,
 * Adicionar and Comprar, and a click on an enchantment book applies the current mode to the held
 * item. Refusals for a full inventory or a short balance are checked to change nothing.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertFalse;

import net.milkbowl.vault.economy.Economy;
import org.junit.jupiter.api.Test;

/**
 * The main menu and the enchant menu, clicked in the stand-in server. With the shipped EditGUI.yml
 * the enchant menu holds, from slot 9: PROTECTION, SHARPNESS, FIRE_ASPECT, EFFICIENCY, UNBREAKING,
 * FORTUNE and MENDING.
 */
class MenusTest extends ServidorTeste {

    /**
     * The main menu's button sits at raw slot 13, and the enchant menu's mode button sits at 4.
     */
    private static final String ABRIR = "Steve /bigorna";
    private static final String ENCANTAR = "Steve click 13";
    private static final String MODO = "Steve click 4";

    @Test
    void menuPrincipalAbreOMenuDeEncantar() {
        contem(rodar(ABRIR), "Steve opens Bigorna:\n", "13: ENCHANTING_TABLE x1 \"Encantamentos\"");
        // A click on an empty slot of the main menu is still cancelled.
        contem(rodar("Steve click 0"), "Steve clicked slot 0 (cancelled)\n");
        // Once the click opens another view, the server prints the new menu rather than the old
        // one again.
        contem(rodar(ENCANTAR), "Steve opens Encantar:\n", "Steve clicked slot 13 (cancelled)\n");
    }

    @Test
    void botaoDeModoAlternaRemoverAdicionarComprar() throws Exception {
        // The rewritten EditGUI.yml limits the list to two enchantments in that order and sets a
        // removal price of 1234.5, shown in Brazilian format as 1.234,50.
        escrever("EditGUI.yml", "Encantamentos_Ativados: [SHARPNESS, MENDING]\nValor_Encantamento_Remover: {SHARPNESS: 1234.5}\n");
        rodar("Steve /bigorna dar Steve diamond_sword - - sharpness:5");
        contem(rodar(ABRIR, ENCANTAR), "4: BARRIER x1 \"Modo: Remover\"\n", "49: ARROW x1 \"Voltar\"\n",
                "9: ENCHANTED_BOOK x1 \"SHARPNESS\" lore[Clique para aplicar a ação do modo atual. |  | Valor para remover: 1.234,50]\n",
                "10: ENCHANTED_BOOK x1 \"MENDING\"");
        // Adicionar mode describes both books: sharpness at 5 is already at its limit, while
        // mending at 0 needs one book costing 100 for level 1.
        contem(rodar(MODO), "4: ANVIL x1 \"Modo: Adicionar\"\n",
                "Nível atual: 5 | Limite: 5 | Esse encantamento já está no nível máximo.]\n",
                "Nível atual: 0 | Limite: 1 | Próximo nível: 1 | Livros necessários: 1 | Custo: 100,00]\n");
        contem(rodar(MODO), "4: PAPER x1 \"Modo: Comprar\"\n", "Livro entregue: Nível 1 | Valor: 100,00]\n");
        // A third press brings the mode back to Remover.
        contem(rodar(MODO), "4: BARRIER x1 \"Modo: Remover\"\n");
        // Alex holds nothing, so the lore asks for an item.
        contem(rodar("Alex /bigorna", "Alex click 13", "Alex click 4"), "Segure um item na mão para ver o próximo upgrade.");
    }

    @Test
    void cliqueNoModoRemoverDevolveOLivro() throws Exception {
        rodar("Steve /bigorna dar Steve diamond_sword - - sharpness:3", ABRIR, ENCANTAR);
        // With the shipped file, slot 10 is SHARPNESS; removing it costs 150 and puts the book in
        // slot 1.
        contem(rodar("Steve click 10", "Steve inventory"), "[Steve] Encantamento removido e livro devolvido!",
                "0: DIAMOND_SWORD x1\n", "1: ENCHANTED_BOOK x1 stored{SHARPNESS=3}\n", "balance 850.00");
        // Slot 11 is FIRE_ASPECT, which the bare sword lacks, so no message reaches Steve.
        assertFalse(rodar("Steve click 11").contains("[Steve]"));

        rodar("Steve /bigorna dar Alex diamond_sword - - sharpness:3", "Steve /bigornadar Alex stone - - - 2240");
        // Alex's 36 slots are full with the sword and 35 stacks, so removal is refused, the
        // enchantment is kept and nothing is charged.
        contem(rodar("Alex /bigorna", "Alex click 13", "Alex click 10", "Alex inventory"), CHEIO,
                "enchants{SHARPNESS=3}", "balance 1000.00");

        iniciar(new Economy(0));
        rodar("Steve /bigorna dar Steve diamond_sword - - sharpness:3", ABRIR, ENCANTAR);
        contem(rodar("Steve click 10", "Steve inventory"), SEM_SALDO, "0: DIAMOND_SWORD x1 enchants{SHARPNESS=3}\n");
    }

    @Test
    void cliqueNoModoAdicionarSobeUmNivel() {
        rodar("Steve /bigorna dar Steve diamond_sword - - sharpness:3", ABRIR, ENCANTAR, MODO);
        // One click raises sharpness 3 to 4 for 80, and the redrawn lore shows the next step's
        // cost of 160, which the next click takes: 920 − 160 = 760.
        contem(rodar("Steve click 10"), "[Steve] Encantamento adicionado com sucesso!",
                "Nível atual: 4 | Limite: 5 | Próximo nível: 5 | Livros necessários: 8 | Custo: 160,00]");
        contem(rodar("Steve inventory"), "enchants{SHARPNESS=4}", "balance 920.00");
        // The third click, at level 5, is refused without a charge.
        contem(rodar("Steve click 10", "Steve click 10", "Steve inventory"), "O nível máximo permitido",
                "enchants{SHARPNESS=5}", "balance 760.00");
        // In Adicionar mode Alex, holding nothing, is refused and keeps 1000.
        contem(rodar("Alex /bigorna", "Alex click 13", "Alex click 4", "Alex click 10", "Alex inventory"),
                "[Alex] Segure um item na mão para editar.", "balance 1000.00");
    }

    @Test
    void cliqueNoModoComprarEntregaLivroNivelUm() throws Exception {
        rodar(ABRIR, ENCANTAR, MODO, MODO);
        // Slot 15 is MENDING, and its level 1 book costs 500.
        contem(rodar("Steve click 15", "Steve inventory"), "Livro comprado com sucesso!",
                "0: ENCHANTED_BOOK x1 stored{MENDING=1}\n", "balance 500.00");
        rodar("Steve /bigornadar Steve stone - - - 2240");
        // The book in slot 0 and 35 stacks of stone leave no room, so the slot 9 purchase is
        // refused and the balance stays at 500.
        contem(rodar("Steve click 9", "Steve inventory"), CHEIO, "balance 500.00");

        iniciar(new Economy(0));
        rodar(ABRIR, ENCANTAR, MODO, MODO);
        contem(rodar("Steve click 9"), SEM_SALDO);
        assertFalse(rodar("Steve inventory").contains("ENCHANTED_BOOK"));
    }

    @Test
    void voltarCancelarCliquesEPrecoNovoDoDisco() throws Exception {
        rodar(ABRIR, ENCANTAR);
        // A click at raw slot 60 is cancelled too.
        contem(rodar("Steve click 60"), "Steve clicked slot 60 (cancelled)\n");
        escrever("EditGUI.yml", "Encantamentos_Ativados: [SHARPNESS]\nValor_Encantamento_Remover: {SHARPNESS: 42}\n");
        // The menu redrawn after the click already shows the price of 42 from the rewritten file,
        // so EditGUI.yml is read again after the click.
        contem(rodar("Steve click 9"), "9: ENCHANTED_BOOK x1 \"SHARPNESS\" lore[Clique para aplicar a ação do modo atual. |  | Valor para remover: 42,00]\n");
        // Slot 49, the arrow, goes back to the main menu.
        contem(rodar("Steve click 49"), "Steve opens Bigorna:\n");
    }
}
