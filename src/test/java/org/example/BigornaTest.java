/*
 * Runs the plug-in in the test server to check that it writes its files and binds its commands,
 * that cobrar charges only when charging is on, the price is positive and the balance covers it,
 * and that temEspaco counts room left in part stacks without touching the inventory.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class BigornaTest extends ServidorTeste {

    @Test
    void servidorIniciaPeloPluginYmlEOsCincoComandosChegamAoComandos() {
        assertTrue(new File(pasta, "Bigorna/config.yml").isFile());
        assertTrue(new File(pasta, "Bigorna/EditGUI.yml").isFile());
        // Every name gets the same refusal for the console rather than its usage text, which shows
        // each one is bound to the executor.
        for (String comando : List.of("bigorna", "bigornapagar", "bigornareload", "bigornadar", "bigornahelp")) {
            assertEquals("[console] Apenas jogadores podem usar este comando.\n", rodar("console /" + comando));
        }
    }

    @Test
    void cobrarSoTiraComCobrancaLigadaPrecoPositivoESaldo() throws Exception {
        Player steve = Bukkit.getPlayer("Steve");
        Economy economia = servidor.getServicesManager().load(Economy.class);
        assertTrue(Bigorna.cobrar(steve, 0));
        // Charging is on in the shipped config, so 1000.5 exceeds the starting 1000 and nothing is
        // taken; 1000 then empties the balance.
        assertFalse(Bigorna.cobrar(steve, 1000.5));
        assertEquals(1000, economia.getBalance(steve));
        assertTrue(Bigorna.cobrar(steve, 1000));
        assertEquals(0, economia.getBalance(steve));

        // The first pagar turns charging off, so 50 is accepted even at a balance of 0; the second
        // pagar turns it back on.
        rodar("Steve /bigorna pagar");
        assertTrue(Bigorna.cobrar(steve, 50));
        assertEquals(0, economia.getBalance(steve));

        rodar("Steve /bigorna pagar");
        // The server restarts over the same folder without Vault, so with charging still on even a
        // price of 1 fails.
        iniciar(null);
        assertFalse(Bigorna.cobrar(Bukkit.getPlayer("Steve"), 1));
    }

    @Test
    void temEspacoContaPilhasIncompletasSemMexerNoInventario() {
        Player steve = Bukkit.getPlayer("Steve");
        // 35*64+60 = 2300 stone fill 35 of the 36 storage slots and leave 60 in slot 35, room for
        // just 4 more; a diamond would need a free slot.
        steve.getInventory().addItem(new ItemStack(Material.STONE, 35 * 64 + 60));

        assertTrue(Bigorna.temEspaco(steve, new ItemStack(Material.STONE, 4)));
        assertFalse(Bigorna.temEspaco(steve, new ItemStack(Material.STONE, 5)));
        assertFalse(Bigorna.temEspaco(steve, new ItemStack(Material.DIAMOND)));
        assertTrue(Bigorna.temEspaco(steve, List.of(new ItemStack(Material.STONE, 2), new ItemStack(Material.STONE, 2))));
        assertFalse(Bigorna.temEspaco(steve, List.of(new ItemStack(Material.STONE, 3), new ItemStack(Material.STONE, 2))));
        assertEquals(60, steve.getInventory().getItem(35).getAmount());
    }
}
