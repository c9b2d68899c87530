// Stand-in for the Spigot 1.12.2 server (see README.md): loads plug-ins from their plugin.yml, holds their commands and calls their event handlers.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<Command, JavaPlugin> owners = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Loads the jar's main class as its plugin.yml names it, registers its commands and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File jar) {
        try (JarFile file = new JarFile(jar)) {
            Map<String, Object> description = new Yaml().load(file.getInputStream(file.getJarEntry("plugin.yml")));
            String name = (String) description.get("name");
            ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(server, jar, new File(jar.getParentFile(), name), server.createLogger("[" + name + "] "));
            for (String commandName : ((Map<String, Object>) description.get("commands")).keySet()) {
                Command command = new Command(commandName);
                commands.put(commandName.toLowerCase(), command);
                owners.put(command, plugin);
            }
            plugins.put(name, plugin);
            server.print("Enabling " + name + " v" + description.get("version"));
            // Loading also enables the plug-in here, whereas Bukkit's loadPlugin leaves that to
            // enablePlugin.
            plugin.onEnable();
            return plugin;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + jar, e);
        }
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            // Plug-ins are disabled in load order here, while Bukkit disables them in reverse.
            plugin.onDisable();
        }
    }

    /**
     * @return the command of that name, whatever its case, or null
     */
    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public JavaPlugin getOwner(Command command) {
        return owners.get(command);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored here; Bukkit files each listener under its plugin.
        listeners.add(listener);
    }

    /**
     * Calls each registered handler whose parameter takes the event, in the order registered.
     */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        // A failing handler stops the whole call here; Bukkit logs the error and
                        // goes on to the next handler.
                        throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + method, e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
