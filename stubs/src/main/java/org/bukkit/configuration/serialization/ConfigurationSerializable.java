/* Part of the stand-in for the Paper 1.16.5 server. */
package org.bukkit.configuration.serialization;

public interface ConfigurationSerializable {
}
