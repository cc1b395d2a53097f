// Stand-in for the Paper API: org.bukkit.plugin.PluginManager (loads plug-ins from plugin.yml, registers and calls events).
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

/**
 * Loads plug-ins from a plugin.yml in a jar or on a class path, enables and disables them, and
 * passes events through each event type's handler list. The plug-ins named in PRESENT_PLUGINS are
 * listed as enabled from the start, with no code behind them. Paper's PluginManager is an
 * interface, not this class.
 */
public class PluginManager {
    /** The other plug-ins SurfEvents looks for; the server lists them as present. */
    private static final String[] PRESENT_PLUGINS = {"Vault", "WorldEdit", "NoteBlockAPI", "PlaceholderAPI"};

    private final Server server;
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
        for (String name : PRESENT_PLUGINS) {
            plugins.add(new PresentPlugin(server, name));
        }
    }

    // Loading

    /** Loads the plug-in packed in this jar file: its plugin.yml, its main class. Not enabled yet. */
    public Plugin loadPlugin(File jar) throws InvalidDescriptionException, IOException {
        PluginDescriptionFile description;
        try (JarFile jarFile = new JarFile(jar)) {
            ZipEntry entry = jarFile.getEntry("plugin.yml");
            if (entry == null) {
                throw new InvalidDescriptionException(jar + " does not contain plugin.yml");
            }
            try (InputStream stream = jarFile.getInputStream(entry)) {
                description = new PluginDescriptionFile(stream);
            }
        }
        PluginClassLoader loader = new PluginClassLoader(jar.toURI().toURL(), getClass().getClassLoader());
        return createPlugin(description, loader);
    }

    /** Loads the plug-in whose plugin.yml this class loader finds (a class path, as tests use). Not enabled yet. */
    public Plugin loadPlugin(ClassLoader loader) throws InvalidDescriptionException, IOException {
        URL url = loader.getResource("plugin.yml");
        if (url == null) {
            throw new InvalidDescriptionException("no plugin.yml on the class path");
        }
        PluginDescriptionFile description;
        try (InputStream stream = url.openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        return createPlugin(description, loader);
    }

    /**
     * The depend and softdepend entries of plugin.yml are never read, so nothing here orders
     * plug-ins or rejects a missing dependency as Bukkit does.
     */
    private Plugin createPlugin(PluginDescriptionFile description, ClassLoader loader) throws InvalidDescriptionException {
        if (getPlugin(description.getName()) != null) {
            throw new InvalidDescriptionException("a plug-in named " + description.getName() + " is already loaded");
        }
        JavaPlugin plugin;
        try {
            Class<?> mainClass = Class.forName(description.getMain(), true, loader);
            plugin = (JavaPlugin) mainClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new InvalidDescriptionException("cannot create main class " + description.getMain() + ": " + e);
        }
        File dataFolder = new File(new File(server.getDataFolder(), "plugins"), description.getName());
        plugin.init(server, description, dataFolder, loader);
        synchronized (this) {
            plugins.add(plugin);
        }
        plugin.onLoad();
        return plugin;
    }

    /** Registers the plug-in's plugin.yml commands and permissions, then calls its onEnable. */
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled() || !(plugin instanceof JavaPlugin javaPlugin)) {
            return;
        }
        PluginDescriptionFile description = plugin.getDescription();
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Map<String, Object> keys = entry.getValue();
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            if (keys.get("description") != null) command.setDescription(keys.get("description").toString());
            if (keys.get("usage") != null) command.setUsage(keys.get("usage").toString());
            if (keys.get("permission") != null) command.setPermission(keys.get("permission").toString());
            command.setAliases(PluginDescriptionFile.stringList(keys.get("aliases")));
            server.getCommandMap().register(description.getName(), command);
        }
        synchronized (permissionDefaults) {
            for (Map.Entry<String, Map<String, Object>> entry : description.getPermissions().entrySet()) {
                permissionDefaults.put(entry.getKey().toLowerCase(Locale.ROOT), normalizeDefault(entry.getValue().get("default")));
            }
        }
        try {
            javaPlugin.setEnabled(true);
        } catch (Throwable e) {
            server.out.println("[console] Error occurred while enabling " + plugin.getName() + ": " + e);
            e.printStackTrace(server.out);
            disablePlugin(plugin);
        }
    }

    /** "true", "false", "op" or "not op"; a permission without a default is "op", as Bukkit has it. */
    private static String normalizeDefault(Object value) {
        if (value == null) {
            return "op";
        }
        // This only trims and lower-cases the value. Bukkit also strips characters other than
        // letters and '!', so a spelling such as not_op, which Bukkit reads as not op, falls to op
        // here.
        String text = value.toString().trim().toLowerCase(Locale.ROOT);
        switch (text) {
            case "true":
                return "true";
            case "false":
                return "false";
            case "op": case "isop": case "operator": case "isoperator": case "admin": case "isadmin":
                return "op";
            case "!op": case "notop": case "!operator": case "notoperator": case "!admin": case "notadmin": case "not op":
                return "not op";
            default:
                // An unknown value falls back to op here, while Bukkit rejects a permission whose
                // default it does not recognise.
                return "op";
        }
    }

    /** Loads the plug-in from the jar and enables it. */
    public Plugin loadAndEnable(File jar) throws InvalidDescriptionException, IOException {
        Plugin plugin = loadPlugin(jar);
        enablePlugin(plugin);
        return plugin;
    }

    /** Loads the plug-in from the class path of this loader and enables it. */
    public Plugin loadAndEnable(ClassLoader loader) throws InvalidDescriptionException, IOException {
        Plugin plugin = loadPlugin(loader);
        enablePlugin(plugin);
        return plugin;
    }

    /** Calls onDisable, then drops its tasks, listeners and services. */
    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin javaPlugin && javaPlugin.isEnabled()) {
            try {
                javaPlugin.setEnabled(false);
            } catch (Throwable e) {
                server.out.println("[console] Error occurred while disabling " + plugin.getName() + ": " + e);
                e.printStackTrace(server.out);
            }
        }
        // Tasks, services and listeners are dropped even for a plug-in that was not enabled, while
        // Bukkit drops them only when it was.
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        HandlerList.unregisterAll(plugin);
    }

    /** Disables every loaded plug-in, the last loaded first. */
    public void disablePlugins() {
        List<Plugin> all = new ArrayList<>(List.of(getPlugins()));
        Collections.reverse(all);
        for (Plugin plugin : all) {
            disablePlugin(plugin);
        }
    }

    // Look-up

    /** The plug-in of that name, ignoring case, or null. */
    public synchronized Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equalsIgnoreCase(name)) {
                return plugin;
            }
        }
        return null;
    }

    public synchronized Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugins.contains(plugin) && plugin.isEnabled();
    }

    // Permissions

    /** The plugin.yml default of this node ("true", "false", "op", "not op"), or null when no plug-in declares it. */
    public String getPermissionDefault(String node) {
        // Paper's PluginManager has no such method; it keeps Permission objects instead.
        synchronized (permissionDefaults) {
            return permissionDefaults.get(node.toLowerCase(Locale.ROOT));
        }
    }

    // Events

    /** Registers each @EventHandler method of the listener under the handler list of its event type. */
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            // Bukkit throws IllegalPluginAccessException here, not IllegalStateException.
            throw new IllegalStateException("Plugin " + plugin.getName() + " attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                server.out.println("[console] " + plugin.getName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            Class<? extends Event> eventClass = params[0].asSubclass(Event.class);
            method.setAccessible(true);
            getEventListeners(eventClass).register(
                    new RegisteredListener(listener, plugin, handler.priority(), handler.ignoreCancelled(), method, eventClass));
        }
    }

    /** The handler list that the static getHandlerList() of the event class (or of a superclass) gives. */
    private static HandlerList getEventListeners(Class<? extends Event> type) {
        for (Class<?> clazz = type; clazz != null && Event.class.isAssignableFrom(clazz) && clazz != Event.class; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod("getHandlerList");
                if (Modifier.isStatic(method.getModifiers())) {
                    method.setAccessible(true);
                    return (HandlerList) method.invoke(null);
                }
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read the handler list of " + clazz.getName(), e);
            }
        }
        // Bukkit throws IllegalPluginAccessException for this case, not IllegalStateException.
        throw new IllegalStateException("Unable to find handler list for event " + type.getName() + ". Static getHandlerList method required!");
    }

    /**
     * Calls every handler of the event, by priority from LOWEST to MONITOR. A handler that throws
     * is reported on the console and the others still run.
     */
    public void callEvent(Event event) {
        // The calling thread is not checked against event.isAsynchronous(), while Paper throws
        // IllegalStateException on a mismatch.
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (Throwable e) {
                server.out.println("[console] Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getName()
                        + " (" + registration + "): " + e);
                e.printStackTrace(server.out);
            }
        }
    }

    /** A plug-in the server lists as present without loading any code of it: a name only. */
    private static final class PresentPlugin implements Plugin {
        private final Server server;
        private final PluginDescriptionFile description;

        PresentPlugin(Server server, String name) {
            this.server = server;
            this.description = new PluginDescriptionFile(name, "", "");
        }

        @Override public String getName() { return description.getName(); }
        @Override public boolean isEnabled() { return true; }
        @Override public Server getServer() { return server; }
        @Override public File getDataFolder() { return new File(new File(server.getDataFolder(), "plugins"), getName()); }
        @Override public PluginDescriptionFile getDescription() { return description; }
        @Override public void onEnable() { }
        @Override public void onDisable() { }
        @Override public String toString() { return getName(); }
    }
}
