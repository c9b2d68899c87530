/*
 * Loads a YAML file from the plugin's data folder, first copying the bundled resource of the same
 * name if the file is missing. isCreatedFile tells whether that copy happened when this object was
 * built, and Save writes the in-memory config back to the same file.
 */
package com.briratra;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class YMLFileHandler {
    private JavaPlugin plugin;
    private File path;
    private FileConfiguration config;
    private boolean createdFile = false;
    public YMLFileHandler(JavaPlugin plugin,String fileName){
        this.plugin = plugin;
        path = new File(this.plugin.getDataFolder(), fileName);
        if(!path.exists()) {
            plugin.saveResource(fileName,false);
            createdFile = true;
        }
        config = YamlConfiguration.loadConfiguration(path);


    }

    public FileConfiguration getConfig() {
        return config;
    }

    public boolean isCreatedFile() {
        return createdFile;
    }

    public void Save(){
        try {
            config.save(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
