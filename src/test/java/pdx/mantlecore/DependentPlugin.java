package pdx.mantlecore;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plugin that depends on the core, as the plugins that use it do.
 */
public class DependentPlugin extends JavaPlugin {
}
