// Stand-in for the Spigot 1.12.2 server (see README.md): the base of a plug-in, given its server, jar and folder at load.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
    private Server server;
    private File file;
    private File dataFolder;
    private Logger logger;

    /**
     * Called by the server when it loads the plug-in.
     */
    public final void init(Server server, File file, File dataFolder, Logger logger) {
        this.server = server;
        this.file = file;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * @return the plug-in's jar
     */
    protected File getFile() {
        return file;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Copies the resource out of the plug-in's jar into its data folder.
     */
    public void saveResource(String resourcePath, boolean replace) {
        // An empty path is not rejected here; Bukkit throws IllegalArgumentException for it.
        File out = new File(dataFolder, resourcePath);
        if (out.exists() && !replace) {
            logger.warning("Could not save " + out + " because it already exists");
            return;
        }
        try (JarFile jar = new JarFile(file)) {
            JarEntry entry = jar.getJarEntry(resourcePath);
            if (entry == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
            }
            out.getParentFile().mkdirs();
            Files.copy(jar.getInputStream(entry), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + out + ": " + e);
        }
    }
}
