package pdx.mantlecore.annotation.yml;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

import pdx.mantlecore.annotation.parser.FileDataParser;

/**
 * Type parameter T is not used; the parser is typed on ConfigurationSerializable itself.
 */
@SuppressWarnings("unchecked")
public abstract class DataConfigurationSerializable<T extends ConfigurationSerializable> extends FileDataParser<ConfigurationSerializable> {

}
