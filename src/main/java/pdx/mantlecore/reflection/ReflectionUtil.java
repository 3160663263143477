/*
 * Finds server classes, methods, constructors and fields by name through reflection. Internal
 * class names are built from the version segment of the running server's package. getHandle and
 * the field helpers let callers reach the objects behind the Bukkit API, and parameter lookups
 * match by assignability, not exact equality. It also scans the jars and folders of the loaded
 * plugins for the classes they contain.
 */
package pdx.mantlecore.reflection;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Reflection helpers; the server internals are looked up under the version package of the running
 * server (for example v1_16_R3).
 */
public final class ReflectionUtil {

	public enum PackageName {
		NMS("net.minecraft.server"),
		OBC("org.bukkit.craftbukkit");

		private final String name;

		PackageName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * CraftBukkit classes whose getHandle() gives the server's own object.
	 */
	public enum CraftObject {
		WORLD("CraftWorld"),
		/**
		 * Relative to the CraftBukkit version package, giving
		 * org.bukkit.craftbukkit.<version>.entity.CraftPlayer.
		 */
		PLAYER("entity.CraftPlayer");

		private final String className;

		CraftObject(String className) {
			this.className = className;
		}

		public String getClassName() {
			return className;
		}
	}

	private ReflectionUtil() {
	}

	/**
	 * The version package of the running server, read from its class.
	 */
	public static String getVersion() {
		String name = Bukkit.getServer().getClass().getPackage().getName();
		// Takes the last package segment: org.bukkit.craftbukkit.v1_16_R3 gives v1_16_R3.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * Whether the server version starts with one of the given prefixes.
	 */
	public static boolean isVersion(String... versions) {
		// isVersion("v1_16") is true on v1_16_R3; calling it with no prefixes gives false.
		String version = getVersion();
		for (String prefix : versions) {
			if (version.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	public static Class<?> findClass(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}

	public static Class<?> getClass(PackageName packageName, String name) throws ClassNotFoundException {
		// For NMS and "ChatMessage" on a v1_16_R3 server this loads
		// net.minecraft.server.v1_16_R3.ChatMessage.
		return findClass(packageName.getName() + "." + getVersion() + "." + name);
	}

	public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
		return getClass(PackageName.NMS, name);
	}

	public static Class<?> getOBCClass(String name) throws ClassNotFoundException {
		return getClass(PackageName.OBC, name);
	}

	/**
	 * The public method of that name whose parameter types accept the given ones, or null.
	 */
	public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
		// getMethods covers public methods, inherited ones included, and the first match in its
		// order wins.
		for (Method method : clazz.getMethods()) {
			if (method.getName().equals(name) && accepts(method.getParameterTypes(), parameterTypes)) {
				return method;
			}
		}
		return null;
	}

	public static Constructor<?> getConstructor(Class<?> clazz, Class<?>... parameterTypes) throws NoSuchMethodException {
		for (Constructor<?> constructor : clazz.getConstructors()) {
			if (accepts(constructor.getParameterTypes(), parameterTypes)) {
				return constructor;
			}
		}
		// Unlike getMethod, a miss here throws, naming the class and the given parameter types.
		throw new NoSuchMethodException(clazz.getName() + ".<init>" + Arrays.toString(parameterTypes));
	}

	/**
	 * A declared type accepts the same type or a subtype of it. Primitives match only themselves,
	 * so int.class does not accept Integer.class.
	 */
	private static boolean accepts(Class<?>[] declared, Class<?>[] given) {
		if (declared.length != given.length) {
			return false;
		}
		for (int i = 0; i < declared.length; i++) {
			if (!declared[i].isAssignableFrom(given[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The value of the field, as it is.
	 */
	public static Object invoke(Object object, Field field) throws IllegalAccessException {
		// Opens the field first, so private fields can be read too.
		field.setAccessible(true);
		return field.get(object);
	}

	private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
		// Walks up the superclasses, so an inherited private field is found; a field of the same
		// name in a lower class wins.
		for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
			try {
				Field field = current.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ignored) {
			}
		}
		throw new NoSuchFieldException(name + " in " + clazz.getName());
	}

	public static Object getFieldValue(Object object, String name) throws NoSuchFieldException, IllegalAccessException {
		// The lookup starts at the runtime class of the object, not at any declared type.
		return findField(object.getClass(), name).get(object);
	}

	public static void setFieldValue(Object object, String name, Object value) throws NoSuchFieldException, IllegalAccessException {
		findField(object.getClass(), name).set(object, value);
	}

	/**
	 * The server's own object behind a CraftBukkit one.
	 */
	public static Object getHandle(CraftObject craftObject, Object object) throws Exception {
		// Method.invoke throws IllegalArgumentException if the object is not an instance of that
		// CraftBukkit class.
		return getOBCClass(craftObject.getClassName()).getMethod("getHandle").invoke(object);
	}

	/**
	 * Every class in the jars and class folders that the loaded plugins come from, loaded without
	 * being initialised.
	 */
	public static Set<Class<?>> getAllAvailableClasses() {
		// Keeps the order of the scan and drops any class seen twice.
		Set<Class<?>> classes = new LinkedHashSet<>();
		Set<URL> sources = new HashSet<>();
		for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
			URL source = plugin.getClass().getProtectionDomain().getCodeSource().getLocation();
			// Plugins that share one jar or folder are scanned once.
			if (!sources.add(source)) {
				continue;
			}
			ClassLoader loader = plugin.getClass().getClassLoader();
			for (String name : classNames(source)) {
				try {
					// Passing false keeps static initializers from running; classes that fail to
					// load or link are skipped.
					classes.add(Class.forName(name, false, loader));
				} catch (ClassNotFoundException | LinkageError ignored) {
				}
			}
		}
		return classes;
	}

	private static List<String> classNames(URL source) {
		List<String> paths = new ArrayList<>();
		try {
			File file = new File(source.toURI());
			if (file.isDirectory()) {
				Path root = file.toPath();
				try (Stream<Path> walk = Files.walk(root)) {
					// Paths are made relative to the folder root with '/' separators, so they
					// match the form of jar entry names.
					paths = walk.map(path -> root.relativize(path).toString().replace(File.separatorChar, '/')).collect(Collectors.toList());
				}
			} else {
				try (JarFile jar = new JarFile(file)) {
					for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
						paths.add(entries.nextElement().getName());
					}
				}
			}
		} catch (IOException | URISyntaxException e) {
			// On failure, the names gathered so far, possibly none, are still returned.
			e.printStackTrace();
		}
		// Keeps only .class entries and leaves out names with '-' such as module-info.
		// pdx/mantlecore/item/ItemBuilder.class becomes pdx.mantlecore.item.ItemBuilder, and a
		// nested A$B.class becomes A$B.
		return paths.stream().filter(path -> path.endsWith(".class") && !path.contains("-"))
				.map(path -> path.substring(0, path.length() - ".class".length()).replace('/', '.')).collect(Collectors.toList());
	}
}
