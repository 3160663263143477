/*
 * Declares a class-level marker for where objects are written as YAML, plus a factory that saves
 * and loads them by reflection. Saving finds the first marked class, reads its fileName,
 * fileNameBaseOnField and directory values, and writes every YAMLDataElement field under its
 * section path on a pool thread. Loading reads one file or each .yml file in a directory into a
 * fresh instance per file. String values go through the core's parser lookup, and collections go
 * through normalizeCollection. Errors are printed and logged rather than thrown.
 */
package pdx.mantlecore.annotation.yml;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

import pdx.mantlecore.PDXMantleCore;
import pdx.mantlecore.annotation.parser.FileDataParser;
import pdx.mantlecore.reflection.ReflectionUtil;

/**
 * Kept at runtime and allowed only on types, because save and load look for it by reflection on
 * the object's class and its superclasses.
 */
@SuppressWarnings("all")
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface YAMLDataSaver {

    /**
     * The name of the YAML file into which
     * objects will be stored
     * <p>
     * Default name is [data.yml]
     */
    String fileName() default "data";

    /**
     * Name of the field whose value is used as the file name
     * instead of {@link #fileName()}, so that each object gets
     * its own file.
     */
    String fileNameBaseOnField() default "";

    /**
     * The directory, relative to plugins/[plugin name]/,
     * in which the files are stored.
     */
    String directory() default "";

    /**
     * Saves and loads objects marked with this annotation
     * as .yml files, using the fields marked with {@link YAMLDataElement}.
     */
    public static interface YAMLDataFactory {

        /**
         * Asynchronously saves every field of the object marked with
         * {@link YAMLDataElement} into a {@link YamlConfiguration} file
         * under plugins/[plugin name]/.
         */
        public static void save(Plugin plugin, Object object) throws Exception {
            // All work runs inside this task, so save returns at once. Field values are read when
            // the pool runs the task, not when save is called. Failures are printed and logged
            // instead of reaching the caller.
            Runnable runnable = () -> {
                Class<?> clazz = object.getClass();
                // Climbs from the object's class to the first class that carries the marker,
                // matched by type name. If no class is marked, clazz ends as Object.
                do {
                    Optional<Annotation> configOPT = Arrays.asList(clazz.getAnnotations()).stream().filter((anno) -> {
                        return anno.annotationType().getName().endsWith("pdx.mantlecore.annotation.yml.YAMLDataSaver");
                    }).findAny();
                    if (configOPT.isPresent()) break;
                    clazz = clazz.getSuperclass();
                } while (clazz.getSuperclass() != null);
                if (clazz.getAnnotations() != null) {
                    Annotation annote = null;
                    for (Annotation annotation : clazz.getAnnotations()) {
                        if (annotation.annotationType().getName().endsWith("pdx.mantlecore.annotation.yml.YAMLDataSaver"))
                            annote = annotation;
                    }
                    // Null here means the climb reached Object without finding the marker, so
                    // nothing is saved.
                    if (annote == null)
                        return;
                    Map<String, String> values = new HashMap<>();
                    // Maps each member name to its value, e.g. fileName to "data". All members are
                    // Strings, so the cast holds, and a failed invoke keeps the "" fallback.
                    for (Method annoteMethod : annote.annotationType().getDeclaredMethods()) {
                        Object methodValue = "";
                        try {
                            methodValue = annoteMethod.invoke(annote);
                        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        values.put(annoteMethod.getName(), (String) methodValue);
                    }
                    try {
                        String tempFileName = values.getOrDefault("fileNameBaseOnField", "");
                        String tempDirectoryName = values.getOrDefault("directory", "");
                        // A plugin named Shop with directory "players" gives plugins/Shop/players.
                        // The default empty directory gives plugins/Shop/.
                        String directory = "plugins/" + plugin.getName() + "/" + tempDirectoryName;

                        // Fields are collected from the marked class upward, stopping before
                        // Object. Fields declared only in subclasses below the marked class are
                        // not seen.
                        List<Field> availableField = new ArrayList<>();
                        Class<?> currentSuperClass = clazz;
                        do {
                            for (Field declaredFieldMainClass : currentSuperClass.getDeclaredFields()) {
                                availableField.add(declaredFieldMainClass);
                            }
                            currentSuperClass = currentSuperClass.getSuperclass();
                        } while (currentSuperClass.getSuperclass() != null);

                        HashMap<String, Object> toPackMap = new HashMap<>();
                        for (Field field : availableField) {
                            if (field.getAnnotations() != null) {
                                field.setAccessible(true);
                                // When fileNameBaseOnField names this field, the field value's
                                // toString becomes the file name, e.g. a field id holding 42 gives
                                // 42.yml. A null value throws and aborts the whole save.
                                if (tempFileName != null && !tempFileName.isEmpty() && field.getName().equals(tempFileName))
                                    tempFileName = field.get(object).toString(); //from here on, this holds the value of the named field

                                Optional<Annotation> opt = Arrays.asList(field.getAnnotations()).stream().filter((anno) -> anno.annotationType().getName().endsWith("pdx.mantlecore.annotation.yml.YAMLDataElement")).findAny();
                                if (opt.isPresent()) {
                                    Annotation annotation = opt.get();
                                    Optional<Method> methodOPT = Arrays.asList(annotation.annotationType().getDeclaredMethods()).stream().filter((mtd) -> mtd.getName().equals("sectionName")).findAny();
                                    if (methodOPT.isPresent()) {
                                        String sectionName = (String) methodOPT.get().invoke(annotation);
                                        Object value = ReflectionUtil.invoke(object, field);
                                        // Keyed by section path, so if two fields share a
                                        // sectionName, only the later field's value is kept.
                                        toPackMap.put(sectionName, value);
                                    } else {
                                        Bukkit.getLogger().warning("Cannot save data from a YAMLDataElement because the section name is null ! \n" + object.getClass() + "\t" + field.getName());
                                        continue;
                                    }
                                }
                            }
                        }
                        // Falls back to fileName when fileNameBaseOnField is empty. If a field
                        // name was given but matched no field, the name itself is used, so "id"
                        // writes id.yml.
                        String fileName = tempFileName.isEmpty() ? values.get("fileName") : tempFileName;
                        File directoryFile = new File(directory);
                        if (!directoryFile.exists())
                            directoryFile.mkdirs();

                        File file = new File(directoryFile.getPath() + "/" + fileName + ".yml");
                        if (!file.exists())
                            file.createNewFile();
                        // Loading the existing file first keeps keys no marked field writes. Only
                        // the collected sections are overwritten.
                        final FileConfiguration config = YamlConfiguration.loadConfiguration(file);
                        for (Map.Entry<String, Object> entry : toPackMap.entrySet()) {
                            config.set(entry.getKey(), entry.getValue());

                        }
                        config.save(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Bukkit.getLogger().severe("Cannot save object : " + object);
                    }
                }
            };

            PDXMantleCore.getThreadPool().submit(runnable);
        }

        /**
         * Load data from this object's file
         *
         * @param file          Directory if fromDirectory is true OR file if fromDirectory is false
         * @return the loaded objects
         */
        public static Collection<?> load(Plugin plugin, Class<?> baseClass, File file, boolean fromDirectory) {
            // Returned in every case. It holds the objects completed before any error stopped the
            // loop.
            List<Object> loadedObject = new ArrayList<>();
            // A missing path is only reported and execution goes on. A missing directory then
            // returns empty at the listFiles check.
            if (!file.exists()) try {
                throw new FileNotFoundException("Cannot find the path to : " + file.getPath());
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

            // Same climb as in save. Here only the marker's presence matters, because the caller
            // supplies the file location.
            Class<?> annotatedClass = baseClass;
            do {
                Optional<Annotation> annotationOPT = Arrays.asList(annotatedClass.getAnnotations()).stream().filter((anno) -> {
                    return anno.annotationType().getName().endsWith("pdx.mantlecore.annotation.yml.YAMLDataSaver");
                }).findAny();
                if (annotationOPT.isPresent()) break;
                annotatedClass = annotatedClass.getSuperclass();
            } while (annotatedClass.getSuperclass() != null);

            Optional<Annotation> availabilityOPT = Arrays.asList(annotatedClass.getAnnotations()).stream().filter((annotation) -> {
                return annotation.annotationType().getName().endsWith("pdx.mantlecore.annotation.yml.YAMLDataSaver");
            }).findAny();

            if (!availabilityOPT.isPresent()) {
                Bukkit.getLogger().severe("Cannot load data for object " + baseClass.getName() + " because it's not marked with annotation pdx.mantlecore.annotation.yml.YAMLDataSaver !");
                return loadedObject;
            }

            try {
                List<File> files = new ArrayList<>();
                if (fromDirectory) {
                    // listFiles gives null for a missing path or a non-directory. Those cases,
                    // like an empty directory, return the empty list.
                    if (file.listFiles() == null || file.listFiles().length <= 0) return loadedObject;
                    for (File f : file.listFiles())
                        files.add(f);
                } else
                    files.add(file);

                for (File f : files) {
                    if (!f.isDirectory() && f.getName().endsWith(".yml")) {
                        // Needs an accessible no-argument constructor. If creation fails, the
                        // outer catch ends loading for all remaining files.
                        Object object = baseClass.newInstance();

                        List<Field> availableFields = new ArrayList<>();
                        // Unlike save, fields are gathered from the given class itself upward,
                        // stopping before Object.
                        Class<?> currentSuperClass = object.getClass();
                        do {
                            for (Field declaredFieldMainClass : currentSuperClass.getDeclaredFields()) {
                                availableFields.add(declaredFieldMainClass);
                            }
                            currentSuperClass = currentSuperClass.getSuperclass();
                        } while (currentSuperClass.getSuperclass() != null);

                        for (Field field : availableFields) {
                            field.setAccessible(true);
                            Optional<Annotation> fieldAvailable = Arrays.asList(field.getAnnotations()).stream().filter((annotation) -> {
                                return annotation.annotationType().getName().endsWith("pdx.mantlecore.annotation.yml.YAMLDataElement");
                            }).findAny();

                            if (!fieldAvailable.isPresent()) continue;
                            Optional<Method> methodOPT = Arrays.asList(fieldAvailable.get().annotationType().getDeclaredMethods()).stream().filter((method) -> {
                                return method.getName().equalsIgnoreCase("sectionName");
                            }).findAny();

                            if (!methodOPT.isPresent()) continue;

                            String section = (String) methodOPT.get().invoke(fieldAvailable.get());
                            Type fieldType = field.getType();

                            // For collection fields the parser target becomes the first type
                            // argument, e.g. List<UUID> parses strings as UUID. A raw collection
                            // field makes this cast throw outside the inner try, which stops the
                            // remaining files.
                            if (Collection.class.isAssignableFrom(field.getType())) {
                                ParameterizedType genericType = (ParameterizedType) field.getGenericType();

                                Type[] actualType = genericType.getActualTypeArguments();
                                fieldType = actualType[0];
                            }

                            try {
                                // From here on, an error only skips this field and leaves its
                                // default value.
                                FileConfiguration config = YamlConfiguration.loadConfiguration(f);
                                // A missing section yields null, which is set as is. For a
                                // primitive field that set throws and is caught below.
                                Object value = config.get(section);
                                if (value instanceof String) {
                                    // Strings are converted by a parser looked up by the field's
                                    // or element's type name. Numbers, booleans and deserialized
                                    // objects are stored as YAML returned them.
                                    value = PDXMantleCore.getInstance().getAnnotationManager().findParserAndParse(fieldType.getTypeName(), value);
                                }
                                if (value instanceof Collection) {
                                    // Receives the declared field type, not the element type, so
                                    // the result can match the field's collection class.
                                    value = FileDataParser.normalizeCollection(field.getType(), value);
                                }
                                field.set(object, value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Added even if some fields failed, so partly filled objects can be
                        // returned.
                        loadedObject.add(object);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Bukkit.getLogger().severe("Cannot load " + (fromDirectory ? "all " : "") + "object : " + baseClass + " from " + file.getPath());
            }
            return loadedObject;
        }

    }
}
