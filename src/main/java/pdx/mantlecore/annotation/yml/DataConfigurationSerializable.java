package pdx.mantlecore.annotation.yml;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

import pdx.mantlecore.annotation.parser.FileDataParser;

/**
 * A parser that targets the serializable type T itself.
 */
@SuppressWarnings("unchecked")
public abstract class DataConfigurationSerializable<T extends ConfigurationSerializable> extends FileDataParser<T> {

}
