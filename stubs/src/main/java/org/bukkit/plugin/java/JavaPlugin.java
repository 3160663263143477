/* Part of the stand-in for the Paper 1.16.5 server: a plug-in built from its plugin.yml. */
package org.bukkit.plugin.java;

import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Map<String, Object> description;
    private Logger logger;
    private boolean enabled;

    /** Called by the loader once the plug-in is built. */
    public final void init(Map<String, Object> description) {
        this.description = description;
        // The prefix is always the plug-in name here, whereas Bukkit's plug-in logger uses the
        // plugin.yml prefix entry when one is set.
        final String prefix = "[" + getName() + "] ";
        logger = new Logger(getName(), null) {
            @Override
            public void log(LogRecord record) {
                record.setMessage(prefix + record.getMessage());
                super.log(record);
            }
        };
        logger.setParent(Bukkit.getLogger());
    }

    /**
     * Returns the raw plugin.yml map, unlike Bukkit, which returns a PluginDescriptionFile.
     */
    public Map<String, Object> getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return String.valueOf(description.get("name"));
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
