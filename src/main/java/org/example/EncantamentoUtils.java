package org.example;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

/**
 * Utilitario com as regras de progressao de encantamentos usadas pelo plugin.
 */
public final class EncantamentoUtils {
    private EncantamentoUtils() {
    }

    /**
     * Recupera o maior nivel existente para o encantamento considerando item
     * e livro encantado simultaneamente.
     */
    public static int obterNivelAtual(ItemStack item, Enchantment enchantment) {
        if (item == null || item.getType() == Material.AIR) {
            return 0;
        }

        int nivelItem = item.getEnchantmentLevel(enchantment);

        // A book keeps its enchantments as stored enchantments, apart from applied ones, so the
        // higher of the two levels is reported.
        if (item.getItemMeta() instanceof EnchantmentStorageMeta metaLivro) {
            int nivelLivro = metaLivro.getStoredEnchants().getOrDefault(enchantment, 0);
            return Math.max(nivelItem, nivelLivro);
        }

        return nivelItem;
    }

    /**
     * Aplica o novo nivel do encantamento em item normal ou livro encantado.
     */
    public static void aplicarNivel(ItemStack item, Enchantment enchantment, int nivel) {
        if (item == null || item.getType() == Material.AIR) {
            return;
        }

        // The old level is removed before anything is added, so a level of zero or less just
        // clears the enchantment.
        if (item.getType() == Material.ENCHANTED_BOOK
                && item.getItemMeta() instanceof EnchantmentStorageMeta metaLivro) {
            metaLivro.removeStoredEnchant(enchantment);
            if (nivel > 0) {
                metaLivro.addStoredEnchant(enchantment, nivel, true);
            }
            item.setItemMeta(metaLivro);
        } else {
            item.removeEnchantment(enchantment);
            if (nivel > 0) {
                // The unsafe variant allows levels above the enchantment's normal maximum, which
                // configured limits may require.
                item.addUnsafeEnchantment(enchantment, nivel);
            }
        }
    }

    /**
     * Calcula quantos livros de nivel 1 sao equivalentes a subir um nivel.
     */
    public static long calcularLivrosParaSubirUmNivel(int nivelAtual) {
        // Levels 0 and 1, and any negative level, all cost a single book to raise.
        if (nivelAtual <= 1) {
            return 1L;
        }
        // From level 2 on, each step doubles the cost of the one before: 2→3 costs 2 books, 3→4
        // costs 4, 4→5 costs 8. The shift only gives a meaningful count while nivelAtual - 1 is
        // below 63.
        return 1L << (nivelAtual - 1);
    }

    /**
     * Calcula a quantidade total de livros equivalentes necessarios
     * para levar o encantamento do nivel atual ate o desejado.
     */
    public static long calcularLivrosParaAlcancarNivel(int nivelAtual, int nivelDesejado) {
        if (nivelDesejado <= nivelAtual) {
            return 0L;
        }

        long total = 0L;
        // A negative current level is counted from 0. For example, going from 0 to 3 sums 1 + 1 +
        // 2 = 4 books.
        for (int nivel = Math.max(nivelAtual, 0); nivel < nivelDesejado; nivel++) {
            total += calcularLivrosParaSubirUmNivel(nivel);
        }
        return total;
    }
}
