/*
 * Turns "world,x,y,z,yaw,pitch" text into a Location with serialize, and writes a Location back as
 * that text with deserialize.
 */
package pdx.mantlecore.annotation.parser;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Stores a location as "world,x,y,z,yaw,pitch".
 */
public class JSONLocationParser extends FileDataParser<Location> {

	@Override
	public Location serialize(String object) {
		// Needs six comma-separated parts; fewer throw ArrayIndexOutOfBoundsException.
		String[] parts = object.split(",");
		// "world,1.5,64.0,-3.0,45.0,10.0" gives x 1.5, y 64, z -3, yaw 45 and pitch 10; a world
		// name that is not loaded gives a null world.
		return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
				Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
	}

	@Override
	public String deserialize(Object object) {
		Location location = (Location) object;
		return location.getWorld().getName() + "," + location.getX() + "," + location.getY() + "," + location.getZ()
				+ "," + location.getYaw() + "," + location.getPitch();
	}

}
