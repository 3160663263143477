/* Part of the stand-in for the Paper 1.16.5 server. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();
}
