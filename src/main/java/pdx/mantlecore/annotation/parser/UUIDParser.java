/*
 * Reads stored text into a UUID; writing back falls to toString.
 */
package pdx.mantlecore.annotation.parser;

import java.util.UUID;

public class UUIDParser extends FileDataParser<UUID>{

	@Override
	public UUID serialize(String object) {
		return UUID.fromString(object);
	}

}
