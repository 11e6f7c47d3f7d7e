package org.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in server, as a server loads it, with a plugins folder of its own;
 * every player starts with 1000.
 */
public abstract class ServidorTeste {

    protected static final String CHEIO = "Você não possui espaço no inventario esvazie antes";
    protected static final String SEM_SALDO = "Você não possui dinheiro suficiente";

    @TempDir
    File pasta;

    private final ByteArrayOutputStream saida = new ByteArrayOutputStream();
    protected Server servidor;

    @BeforeEach
    void iniciar() throws Exception {
        iniciar(new Economy(1000));
    }

    /** Starts the server again over the same folder, with another economy, or none for null. */
    protected void iniciar(Economy economia) throws Exception {
        servidor = new Server(pasta, economia, new PrintStream(saida, true, StandardCharsets.UTF_8));
    }

    /** What the server prints for these lines of input. */
    protected String rodar(String... linhas) {
        saida.reset();
        for (String linha : linhas) {
            servidor.run(linha);
        }
        return saida.toString(StandardCharsets.UTF_8);
    }

    protected void escrever(String arquivo, String conteudo) throws IOException {
        Files.writeString(new File(pasta, "Bigorna/" + arquivo).toPath(), conteudo);
    }

    protected static void contem(String saida, String... trechos) {
        for (String trecho : trechos) {
            assertTrue(saida.contains(trecho), () -> "Missing \"" + trecho + "\" in:\n" + saida);
        }
    }
}
