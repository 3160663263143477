/*
 * Checks NBTData.validate: LIST accepts an NBTTagList, STRING accepts the int 5, and INT refuses a
 * boolean.
 */
package pdx.mantlecore.nbt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.server.v1_16_R3.NBTTagList;
import pdx.mantlecore.StandIn;

class NBTCompoundTest {

	@Test
	void validateAcceptsTheNbtValueTypesOnly() {
		StandIn.core();
		assertTrue(NBTCompound.NBTData.LIST.validate(new NBTTagList()));
		assertTrue(NBTCompound.NBTData.STRING.validate(5));
		assertFalse(NBTCompound.NBTData.INT.validate(true));
	}
}
