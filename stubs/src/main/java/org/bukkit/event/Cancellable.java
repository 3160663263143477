/* Part of the stand-in for the Paper 1.16.5 server. */
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
