/*
 * Checks the book counts and how a level is stored, on bare item stacks without starting a server.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class EncantamentoUtilsTest {

    @Test
    void livrosParaSubirDobramACadaNivelAcimaDoPrimeiro() {
        // Each level of 1 or less needs one book, and level 3 needs 4.
        assertEquals(1, EncantamentoUtils.calcularLivrosParaSubirUmNivel(-3));
        assertEquals(1, EncantamentoUtils.calcularLivrosParaSubirUmNivel(0));
        assertEquals(1, EncantamentoUtils.calcularLivrosParaSubirUmNivel(1));
        assertEquals(4, EncantamentoUtils.calcularLivrosParaSubirUmNivel(3));

        // From 0 to 3 the count is 4, the same as the last step alone; at or above the target it
        // is 0.
        assertEquals(4, EncantamentoUtils.calcularLivrosParaAlcancarNivel(0, 3));
        assertEquals(1, EncantamentoUtils.calcularLivrosParaAlcancarNivel(-2, 1));
        assertEquals(0, EncantamentoUtils.calcularLivrosParaAlcancarNivel(3, 3));
        assertEquals(0, EncantamentoUtils.calcularLivrosParaAlcancarNivel(4, 2));
    }

    @Test
    void nivelFicaNoItemOuGuardadoNoLivro() {
        ItemStack espada = new ItemStack(Material.DIAMOND_SWORD);
        // Level 7 is above sharpness's usual maximum of 5 and is still stored and read back; level
        // 0 removes it.
        EncantamentoUtils.aplicarNivel(espada, Enchantment.SHARPNESS, 7);
        assertEquals(7, EncantamentoUtils.obterNivelAtual(espada, Enchantment.SHARPNESS));
        EncantamentoUtils.aplicarNivel(espada, Enchantment.SHARPNESS, 0);
        assertTrue(espada.getEnchantments().isEmpty());

        ItemStack livro = new ItemStack(Material.ENCHANTED_BOOK);
        // On an enchanted book the level goes into its stored enchantments, not the item's own,
        // and obterNivelAtual still reads it there.
        EncantamentoUtils.aplicarNivel(livro, Enchantment.UNBREAKING, 2);
        assertEquals(2, EncantamentoUtils.obterNivelAtual(livro, Enchantment.UNBREAKING));
        assertTrue(livro.getEnchantments().isEmpty());

        // Air reads as level 0.
        assertEquals(0, EncantamentoUtils.obterNivelAtual(new ItemStack(Material.AIR), Enchantment.UNBREAKING));
    }
}
