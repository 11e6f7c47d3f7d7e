// Stand-in for the Bukkit API (no registry here serves it): a plug-in's data folder, config.yml,
// bundled resources and plugin.yml commands, as the stand-in server hands them over.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private YamlConfiguration config;

    /** Called by the server before onEnable. */
    public final void init(Server server, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** A command named in plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies a resource bundled with the plug-in into the data folder. */
    public void saveResource(String name, boolean replace) {
        File destino = new File(dataFolder, name);
        if (destino.exists() && !replace) {
            return;
        }
        try (InputStream entrada = getClass().getClassLoader().getResourceAsStream(name)) {
            if (entrada == null) {
                throw new IllegalArgumentException("No bundled resource " + name);
            }
            Files.createDirectories(destino.getAbsoluteFile().getParentFile().toPath());
            Files.copy(entrada, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
