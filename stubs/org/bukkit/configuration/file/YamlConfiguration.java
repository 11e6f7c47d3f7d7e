// Stand-in for the Bukkit API (no registry here serves it): settings read and written with
// SnakeYAML, reached by dotted paths such as "Menu_Renomear.ValorRenomear".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Holds parsed YAML as nested maps, walked by dotted paths.
 */
public class YamlConfiguration {
    private Map<String, Object> raiz = new LinkedHashMap<>();

    /** Empty when the file is missing or is not valid YAML. */
    public static YamlConfiguration loadConfiguration(File arquivo) {
        try (Reader leitor = Files.newBufferedReader(arquivo.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(leitor);
        } catch (IOException | RuntimeException exception) {
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader leitor) {
        YamlConfiguration config = new YamlConfiguration();
        // Bad YAML throws here; Bukkit logs it and returns an empty configuration.
        Object dados = new Yaml().load(leitor);
        if (dados instanceof Map<?, ?> mapa) {
            config.raiz = (Map<String, Object>) mapa;
        }
        return config;
    }

    public Object get(String caminho) {
        Object atual = raiz;
        for (String parte : caminho.split("\\.")) {
            if (!(atual instanceof Map<?, ?> mapa)) {
                return null;
            }
            atual = mapa.get(parte);
        }
        return atual;
    }

    public String getString(String caminho, String padrao) {
        Object valor = get(caminho);
        return valor == null || valor instanceof Map ? padrao : valor.toString();
    }

    public double getDouble(String caminho, double padrao) {
        return get(caminho) instanceof Number numero ? numero.doubleValue() : padrao;
    }

    public int getInt(String caminho, int padrao) {
        return get(caminho) instanceof Number numero ? numero.intValue() : padrao;
    }

    public boolean getBoolean(String caminho, boolean padrao) {
        return get(caminho) instanceof Boolean valor ? valor : padrao;
    }

    /** The entries of the list at that path as text; empty when there is none. */
    public List<String> getStringList(String caminho) {
        // Every entry becomes text, even maps and nulls; Bukkit keeps only strings and primitive
        // values.
        return get(caminho) instanceof List<?> lista ? lista.stream().map(String::valueOf).toList() : List.of();
    }

    @SuppressWarnings("unchecked")
    public void set(String caminho, Object valor) {
        Map<String, Object> atual = raiz;
        String[] partes = caminho.split("\\.");
        for (int i = 0; i < partes.length - 1; i++) {
            Object filho = atual.get(partes[i]);
            if (!(filho instanceof Map)) {
                filho = new LinkedHashMap<String, Object>();
                atual.put(partes[i], filho);
            }
            atual = (Map<String, Object>) filho;
        }
        // A null is stored under the key; Bukkit removes the key instead.
        atual.put(partes[partes.length - 1], valor);
    }

    public void save(File arquivo) throws IOException {
        DumperOptions opcoes = new DumperOptions();
        opcoes.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.createDirectories(arquivo.getAbsoluteFile().getParentFile().toPath());
        Files.writeString(arquivo.toPath(), new Yaml(opcoes).dump(raiz), StandardCharsets.UTF_8);
    }
}
