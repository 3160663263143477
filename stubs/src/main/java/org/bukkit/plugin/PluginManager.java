/* Part of the stand-in for the Paper 1.16.5 server: loads plug-ins from their plugin.yml, enables them in dependency order, hands events to listeners. */
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class PluginManager {

    private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

    /** Builds the plug-in of every plugin.yml the class loader sees, dependencies first. */
    @SuppressWarnings("unchecked")
    public void loadPlugins(ClassLoader loader) throws IOException {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        Enumeration<URL> urls = loader.getResources("plugin.yml");
        while (urls.hasMoreElements()) {
            try (InputStream in = urls.nextElement().openStream()) {
                Map<String, Object> description = (Map<String, Object>) new Yaml(new SafeConstructor()).load(in);
                found.put(String.valueOf(description.get("name")), description);
            }
        }
        List<String> order = new ArrayList<>();
        boolean progress = true;
        while (progress) {
            progress = false;
            for (Map.Entry<String, Map<String, Object>> entry : found.entrySet()) {
                if (order.contains(entry.getKey())) {
                    continue;
                }
                boolean ready = true;
                for (String dependency : list(entry.getValue().get("depend"))) {
                    ready &= order.contains(dependency);
                }
                // The loadbefore key of plugin.yml is not read, unlike Bukkit, which orders
                // plug-ins by it as well.
                for (String dependency : list(entry.getValue().get("softdepend"))) {
                    ready &= order.contains(dependency) || !found.containsKey(dependency);
                }
                if (ready) {
                    order.add(entry.getKey());
                    progress = true;
                }
            }
        }
        for (String name : found.keySet()) {
            if (!order.contains(name)) {
                Bukkit.getLogger().severe("Could not load '" + name + "': unknown dependency in " + found.get(name).get("depend"));
            }
        }
        for (String name : order) {
            try {
                JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(found.get(name).get("main")), true, loader).getDeclaredConstructor().newInstance();
                plugin.init(found.get(name));
                plugins.add(plugin);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not load '" + name + "'", e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> list(Object value) {
        return value == null ? Collections.emptyList() : (List<String>) value;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().get("version"));
            plugin.setEnabled(true);
        }
    }

    public void disablePlugins() {
        List<JavaPlugin> reversed = new ArrayList<>(plugins);
        Collections.reverse(reversed);
        for (JavaPlugin plugin : reversed) {
            plugin.getLogger().info("Disabling " + plugin.getName());
            plugin.setEnabled(false);
        }
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, handlers keep registration order, and a plug-in that is
        // not enabled is accepted, unlike Bukkit, which also finds private handlers, sorts them by
        // EventPriority and throws for a plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Object[] {listener, method, plugin});
            }
        }
    }

    /** Hands the event to each registered handler that takes its type. */
    public void callEvent(Event event) {
        // Handlers of a disabled plug-in still run, unlike Bukkit, which skips them and
        // unregisters them when the plug-in is disabled.
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (ReflectiveOperationException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + ((Plugin) handler[2]).getName(), e);
                }
            }
        }
    }
}
