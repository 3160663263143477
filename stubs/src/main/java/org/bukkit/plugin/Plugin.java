/* Part of the stand-in for the Paper 1.16.5 server. */
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

    String getName();

    Logger getLogger();
}
