/*
 * Saves annotated objects as pretty-printed JSON files and loads them back through reflection.
 * save finds the nearest class carrying JSONDataSaver and collects the fields marked with
 * JSONDataElement. It turns each value into its saved form through the parser registered for the
 * field's type name or through ClassParserTarget, then writes one file keyed by section names.
 * load reverses this for one file or for every .json file in a directory, building a fresh
 * instance per file and converting each section back with NumberParser, the registered parsers and
 * ClassParserTarget. Both look parsers up through
 * PDXMantleCore.getInstance().getAnnotationManager().
 */
package pdx.mantlecore.annotation.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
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
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pdx.mantlecore.PDXMantleCore;
import pdx.mantlecore.annotation.parser.ClassParserTarget;
import pdx.mantlecore.annotation.parser.FileDataParser;
import pdx.mantlecore.annotation.parser.NumberParser;
import pdx.mantlecore.reflection.ReflectionUtil;

/**
 * Read at runtime by JSONDataFactory, which matches it by type name and reads its three String
 * members reflectively; save casts every member value to String.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JSONDataSaver {

    /**
     * The file name to save data.
     *
     * @return File name
     */
    String fileName() default "data";

    /**
     * Choose a field name as the file name. The value of that field is used
     * as the file name.
     * @see JSONDataElement
     * @return Name of file name formed in one of the available field in an
     * object marked as json data saver
     * @see JSONDataSaver
     */
    String fileNameBaseOnField() default "";

    /**
     * The directory path that this data saver will save that file at. Insert
     * nothing if it should be save at the directory of your plugin.
     */
    String directory() default "";

    // Holds only static methods, so callers use it directly and nothing needs to implement it.
    public interface JSONDataFactory {

        /**
         * Save an object with JSONDataSaver annotation on it.
         * @param plugin The registered plugin
         * @param object The object need saving
         * @throws Exception
         */
        static void save(Plugin plugin, Object object) throws Exception {
            // Walks up from the object's runtime class to the first class that bears
            // JSONDataSaver. The loop tests the new class's superclass, so with C extends B and
            // neither annotated it checks C, then B, and stops with clazz set to Object, whose
            // empty annotations make the method return without writing.
            Class clazz = object.getClass();

            do {
                Optional<Annotation> annotationOPT = Arrays.asList(clazz.getAnnotations()).stream().filter(anno -> anno.annotationType().getName().endsWith("pdx.mantlecore.annotation.json.JSONDataSaver")).findAny();
                if (annotationOPT.isPresent()) {
                    break;
                }

                clazz = clazz.getSuperclass();
            } while (clazz.getSuperclass() != null);

            if (clazz.getAnnotations() != null) {
                Annotation annote = null;
                for (Annotation annotation : clazz.getAnnotations()) {

                    if (annotation.annotationType().getName().endsWith("pdx.mantlecore.annotation.json.JSONDataSaver")) {
                        annote = annotation;
                    }
                }
                if (annote == null) {
                    return;
                }

                // Maps member name to value, for example fileName to "data"; a member whose
                // reflective call fails is stored as an empty string.
                Map<String, String> values = new HashMap<>();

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
                    // Holds a field name until the matching field is reached, then that field's
                    // value as text; for fileNameBaseOnField "id" and a field id holding 7, the
                    // file becomes 7.json.
                    String tempFileName = values.getOrDefault("fileNameBaseOnField", "");
                    String tempDirectoryName = values.getOrDefault("directory", "");
                    // Relative to the process working directory: with directory "players" and a
                    // plugin named Example, files go to plugins/Example/players.
                    String directory = ("plugins/" + plugin.getName() + "/" + tempDirectoryName);

                    List<Field> availableField = new ArrayList<>();
                    // Fields are gathered from the annotated class up to, but not including,
                    // Object, so fields declared only in a subclass below the annotated class are
                    // not saved.
                    Class currentSuperClass = clazz;
                    do {
                        for (Field declaredFieldMainClass : currentSuperClass.getDeclaredFields()) {
                            availableField.add(declaredFieldMainClass);
                        }
                        currentSuperClass = currentSuperClass.getSuperclass();
                    }
                    while(currentSuperClass.getSuperclass() != null);

                    // Maps section name to value; when two fields share a section name, the field
                    // visited later overwrites the earlier one, and fields of the annotated class
                    // are visited before those of its superclasses.
                    HashMap<String, Object> toPackMap = new HashMap<>();

                    for (Field field : availableField) {
                        if (field.getAnnotations() == null) {
                            continue;
                        }
                        field.setAccessible(true);

                        // The file-name field is looked up among all collected fields, not only
                        // annotated ones, so it need not carry JSONDataElement.
                        if (tempFileName != null && !tempFileName.isEmpty()) {
                            if (field.getName().equals(tempFileName)) {
                                tempFileName = field.get(object).toString();
                            }
                        }

                        Optional<Annotation> opt = Arrays.asList(field.getAnnotations()).stream().filter(anno -> anno.annotationType().getName().endsWith("pdx.mantlecore.annotation.json.JSONDataElement")).findAny();

                        if (!opt.isPresent()) {
                            continue;
                        }

                        Annotation annotation = opt.get();

                        Optional<Method> methodOPT = Arrays.asList(annotation.annotationType().getDeclaredMethods()).stream().filter(mtd -> mtd.getName().equals("sectionName")).findAny();

                        if (!methodOPT.isPresent()) {
                            Bukkit.getLogger().warning("Cannot save data from a JSONDataElement because the section name is null ! \n" + object.getClass() + "\t" + field.getName());
                            continue;
                        }

                        String sectionName = (String) methodOPT.get().invoke(annotation);
                        // Reads the raw field value before any conversion.
                        Object value = invoke(object, field);

                        Queue<Object> objectsNeedParsing = new LinkedList<>();

                        String fieldTypeString = field.getType().getName();
                        Class<?> fieldTypeClass = field.getType();

                        // For collections the parser is chosen by the first type argument, so
                        // List<UUID> looks up java.util.UUID, and each element is queued for
                        // separate conversion. A raw collection type fails the ParameterizedType
                        // cast, and the whole save ends through the catch below.
                        if (Collection.class.isAssignableFrom(field.getType())) {
                            ParameterizedType genericType = (ParameterizedType) field.getGenericType();
                            Type[] actualType = genericType.getActualTypeArguments();

                            fieldTypeString = actualType[0].getTypeName();
                            fieldTypeClass = ReflectionUtil.findClass(actualType[0].getTypeName());

                            Bukkit.getLogger().info(fieldTypeClass.getName());

                            for (Object element : (Collection) value) {
                                objectsNeedParsing.add(element);
                            }
                        }

                        Optional<FileDataParser<?>> optParser = PDXMantleCore.getInstance().getAnnotationManager().getParserByTarget(fieldTypeString);
                        if (optParser.isPresent()) {
                            FileDataParser<?> parser = optParser.get();
                            // isDeserializable sees the whole value, even for collections. When it
                            // accepts, a single value becomes the parser's string, or stays as it
                            // was if the parser returns null, and a collection becomes a JSONArray
                            // of each element's converted form.
                            if (parser.isDeserializable(value)) {
                                if (objectsNeedParsing.isEmpty()) {
                                    String parsedValue = optParser.get().deserialize(value);
                                    value = parsedValue != null ? parsedValue : value;
                                } else {
                                    JSONArray jArray = new JSONArray();
                                    objectsNeedParsing.forEach(o -> jArray.add(optParser.get().deserialize(o)));

                                    value = jArray;
                                }
                            }
                        }

                        // Only interfaces declared directly on the type count, so a class that
                        // inherits ClassParserTarget from a superclass is stored as it is.
                        // Otherwise each element, or the single value, is replaced by
                        // ClassParserTarget.parse.
                        if (Arrays.asList(fieldTypeClass.getInterfaces()).contains(ClassParserTarget.class)) {
                            if (Collection.class.isAssignableFrom(field.getType())) {
                                JSONArray array = new JSONArray();
                                for (Object element : (Collection) value) {
                                    array.add(ClassParserTarget.parse(element));
                                }
                                value = array;
                            } else {
                                value = ClassParserTarget.parse(value);
                            }
                        }

                        toPackMap.put(sectionName, value);
                    }

	                // An empty name, which results when fileNameBaseOnField is unset, matches no
	                // field or names a field whose text is empty, falls back to the fileName
	                // member.
	                String fileName = tempFileName.isEmpty() ? values.get("fileName") : tempFileName;

	                // Second pass: collections become JSONArray and maps become JSONObject so that
	                // json-simple can write them; every other value is left in place.
	                for(Map.Entry<String,Object> entry : toPackMap.entrySet()) {
		                String sectionName = entry.getKey();
		                Object value = entry.getValue();

		                Object o = null;
		                if(value instanceof Collection) {
			                Collection<?> collection = (Collection<?>) value;

			                JSONArray jsonArray = new JSONArray();
			                jsonArray.addAll(collection);
			                o = jsonArray;
		                }
		                else if(value instanceof Map) {
			                Map<?,?> map = (Map<?,?>) value;

			                JSONObject jsonMap = new JSONObject();
			                jsonMap.putAll(map);

			                o = jsonMap;
		                }
		                else {
		                	continue;
		                }

		                toPackMap.put(sectionName, o != null ? o : value);
	                }

	                // HashMap order decides the key order of the JSON output.
                    JSONObject finalObject = new JSONObject();
                    finalObject.putAll(toPackMap);
	                // json-simple produces compact text, which Gson parses again and prints with
	                // indentation.
	                JsonParser parser = new JsonParser();
	                Gson gson = new GsonBuilder().setPrettyPrinting().create();
	                JsonElement el = parser.parse(finalObject.toJSONString());
	                String jsonFile = gson.toJson(el);

                    File directoryFile = new File(directory);
                    // mkdirs creates every missing parent folder; its result is not checked, so a
                    // failure shows up only when the writer opens the file.
                    if (!directoryFile.exists()) {
                        directoryFile.mkdirs();
                    }

                    // Writes <directory>/<fileName>.json, replacing any existing file.
                    // fileName falls back to the annotation's fileName, "data" by default.
                    // The writer is closed in any case; a failed write reaches the caller.
                    try (FileWriter writer = new FileWriter(directoryFile.getPath() + "/" + fileName + ".json")) {
                        writer.write(jsonFile);
                    }
                } catch (Exception e) {
                    // Any failure in the block is printed, logged with the object and rethrown to
                    // the caller.
                    e.printStackTrace();

                    Bukkit.getLogger().severe("Cannot save object : " + object);
                    throw e;
                }
            }
        }

        /**
         * Load an object from a file.
         * @param plugin The registered plugin
         * @param baseClass The class used for checking
         * @param file The file path to find the file to load
         * @param fromDirectory Load all files from a path or not
         * @return A collection of all loaded objects.
         */
        static Collection<?> load(Plugin plugin, Class<?> baseClass, File file, boolean fromDirectory) {
            // A missing path is only reported with a stack trace; the method still goes on with
            // the annotation check and file listing below.
            JSONParser parser = new JSONParser();
            List<Object> loadedObject = new ArrayList<>();
            if (!file.exists()) {
                try {
                    throw new FileNotFoundException("Cannot find the path to : " + file.getPath());
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
            }

                // Same upward search as in save; if no class below Object carries JSONDataSaver,
                // an error is logged and an empty list is returned.
                Class annotatedClass = baseClass;

                do {
                    Optional<Annotation> annotationOPT = Arrays.asList(annotatedClass.getAnnotations()).stream().filter(anno -> anno.annotationType().getName().endsWith("pdx.mantlecore.annotation.json.JSONDataSaver")).findAny();
                    if (annotationOPT.isPresent()) {
                        break;
                    }

                    annotatedClass = annotatedClass.getSuperclass();
                } while (annotatedClass.getSuperclass() != null);

                Optional<Annotation> availabilityOPT = Arrays.asList(annotatedClass.getAnnotations()).stream().filter(annotation -> annotation.annotationType().getName().endsWith("pdx.mantlecore.annotation.json.JSONDataSaver")).findAny();

                if (!availabilityOPT.isPresent()) {
                    Bukkit.getLogger().severe("Cannot load data for object " + baseClass.getName() + " because it's not marked with annotation pdx.mantlecore.annotation.json.JSONDataSaver !");
                    return loadedObject;
                }
            try {
                List<File> files = new ArrayList<>();

                // listFiles returns null when the path is not a directory or cannot be read; both
                // that case and an empty directory give an empty result.
                if (fromDirectory) {
                    if (file.listFiles() == null) {
                        return loadedObject;
                    }
                    if (file.listFiles().length <= 0) {
                        return loadedObject;
                    }

                    for (File f : file.listFiles()) {
                        files.add(f);
                    }
                } else {
                    files.add(file);
                }

                // Subdirectories and files not ending in .json are skipped, so a single file
                // without that ending also loads nothing.
                for (File f : files) {
                    if (f.isDirectory()) {
                        continue;
                    }

                    if (!f.getName().endsWith(".json")) {
                        continue;
                    }

                    // Each file gets its own instance from the class's no-argument constructor,
                    // with fields collected from baseClass up to, but not including, Object.
                    Object object = baseClass.newInstance();
                    List<Field> availableFields = new ArrayList<>();

                    Class currentSuperClass = object.getClass();
                    do {
                        for (Field declaredFieldMainClass : currentSuperClass.getDeclaredFields()) {
                            availableFields.add(declaredFieldMainClass);
                        }
                        currentSuperClass = currentSuperClass.getSuperclass();
                    } while (currentSuperClass.getSuperclass() != null);

                    for (Field field : availableFields) {
                        field.setAccessible(true);

                        Optional<Annotation> fieldAvailable = Arrays.asList(field.getAnnotations()).stream().filter(annotation -> annotation.annotationType().getName().endsWith("pdx.mantlecore.annotation.json.JSONDataElement")).findAny();

                        if (!fieldAvailable.isPresent()) {
                            continue;
                        }

                        Optional<Method> methodOPT = Arrays.asList(fieldAvailable.get().annotationType().getDeclaredMethods()).stream().filter(method -> method.getName().equalsIgnoreCase("sectionName")).findAny();

                        if (!methodOPT.isPresent()) {
                            continue;
                        }

                        String section = (String) methodOPT.get().invoke(fieldAvailable.get());

                        Type fieldType = field.getType();
                        if (Collection.class.isAssignableFrom(field.getType())) {
                            ParameterizedType genericType = (ParameterizedType) field.getGenericType();
                            Type[] actualType = genericType.getActualTypeArguments();

                            fieldType = actualType[0];
                        }

                        // The file is opened and parsed again for every annotated field, each time
                        // with a new reader that is closed in finally.
                        FileReader reader = null;
                        try {
                            reader = new FileReader(f);
                            JSONObject jsonObject = (JSONObject) parser.parse(reader);
                            Object value = jsonObject.get(section);

                            if(!Map.class.isAssignableFrom(field.getType())) {

                                // Whole numbers, such as 42 or -5, go to NumberParser, chosen
                                // by the field's declared type. Decimal numbers, and every other
                                // value, go to the parser registered for the field's type or
                                // element type.
                                String numberFormat = "" + value;
                                String regex = "-?[0-9]+";

                                Pattern p = Pattern.compile(regex);
                                Matcher m = p.matcher(numberFormat);

                                if (m.matches()) {
                                    // The NumberParser mode comes from the declared type's name.
                                    // Collection fields never take this branch, because a
                                    // JSONArray prints as text such as [1,2], which fails the
                                    // pattern.
                                    value = new NumberParser(NumberParser.NumberParseType.getBaseOnType(field.getType().getName())).serialize(value);
                                } else {
                                    value = findParserAndParse(fieldType.getTypeName(), value);
                                }
                            }
                            else {
                                // Map fields convert each key and each value with the parsers for
                                // the two type arguments; JSON object keys arrive as strings, so
                                // Map<UUID,Integer> looks up java.util.UUID for keys and
                                // java.lang.Integer for values. The result is always a new
                                // HashMap.
                                ParameterizedType genericType = (ParameterizedType) field.getGenericType();
                                Type[] actualType = genericType.getActualTypeArguments();

                                String keyType = actualType[0].getTypeName();
                                String valueType = actualType[1].getTypeName();

                                Map<Object,Object> map = (Map<Object, Object>) value;
                                Map<Object,Object> newMap = new HashMap<>();

                                for(Map.Entry<Object,Object> entry : map.entrySet()) {
	                                Object key = entry.getKey();
	                                Object entryValue = entry.getValue();

	                                key = findParserAndParse(keyType, key);
	                                entryValue = findParserAndParse(valueType, entryValue);

	                                newMap.put(key, entryValue);
                                }

                                value = newMap;
                            }

                            Class<?> fieldTypeClass = field.getType();
                            if (Collection.class.isAssignableFrom(field.getType())) {
                                ParameterizedType genericType = (ParameterizedType) field.getGenericType();
                                Type[] actualType = genericType.getActualTypeArguments();

                                // For collections the element class is found by name through
                                // ReflectionUtil and logged.
                                fieldTypeClass = ReflectionUtil.findClass(actualType[0].getTypeName());
                                Bukkit.getLogger().info(fieldTypeClass.getName());
                            }

                            // Only direct interfaces count, as in save. Each element, or the
                            // single value, is cast to String and passed to
                            // ClassParserTarget.assemble together with a new instance from the
                            // type's no-argument constructor.
                            if (Arrays.asList(fieldTypeClass.getInterfaces()).contains(ClassParserTarget.class)) {
                                if (value instanceof Collection) {
                                    List<Object> list = new ArrayList<>();
                                    for (Object obj : (Collection<?>) value) {
                                        ClassParserTarget classObject = (ClassParserTarget) fieldTypeClass.newInstance();
                                        Bukkit.getLogger().info("CLASSLOADER : " + classObject.getClass().getClassLoader().toString() + ")");

	                                    ClassParserTarget.assemble((String) obj, classObject);
	                                    list.add(classObject);
                                    }

                                    value = list;
                                } else {
                                    ClassParserTarget classObject = (ClassParserTarget) fieldTypeClass.newInstance();
	                                ClassParserTarget.assemble((String) value, classObject);
	                                value = classObject;
                                }
                            }

                            if (value instanceof Collection) {
                                // The parsed list is copied into a HashSet for Set-typed fields
                                // and into an ArrayList for every other collection type.
                                value = normalizeCollection(field.getType(), value);
                            }

                            // A failure for one field is printed and leaves that field at its
                            // constructed value; the object is still added to the result.
                            field.set(object, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            reader.close();
                        }
                    }
                    loadedObject.add(object);
                }
            } catch (Exception e) {
                // An exception outside the per-field handler, such as a failed instantiation or a
                // failed close, stops the remaining files; objects loaded before it are still
                // returned.
                e.printStackTrace();

                Bukkit.getLogger().severe("Cannot load " + (fromDirectory ? "all " : "") + "object : " + baseClass + " from " + file.getPath());
            }

            return loadedObject;
        }

        /**
         * Normalize the set to support this plugin. Currently this plugin only want to reduce
         * the process that you have to do
         * @param clazz The collection type (Set/List)
         * @param value The value of the collection
         * @return The normalized collection
         */
        static Collection<?> normalizeCollection(Class<?> clazz, Object value) {
            Collection<Object> collection = null;
            // Only Set-assignable types get a HashSet, so order is lost and duplicates merge:
            // [1,1,2] for a Set field becomes {1,2}. Every other type, List or not, gets an
            // ArrayList in iteration order.
            if (Set.class.isAssignableFrom(clazz)) {
                collection = new HashSet<>();
            } else {
                collection = new ArrayList<>();
            }

            for (Object object : (Collection<?>) value) {
                collection.add(object);
            }

            return collection;
        }

        /**
         * Delegates with the class's binary name, for example java.lang.String.
         */
        static Object findParserAndParse(Class<?> type, Object value) {
            return findParserAndParse(type.getName(), value);
        }

        /**
         * Looks up the parser registered under the type name and applies its parse; when none is
         * registered under that name, the value is returned unchanged.
         */
        static Object findParserAndParse(String type, Object value) {
            Object toReturn = value;

            Optional<FileDataParser<?>> parserOPT = PDXMantleCore.getInstance().getAnnotationManager().getParserByTarget(type);

            if (parserOPT.isPresent()) {
                toReturn = parserOPT.get().parse(toReturn);
            }

            return toReturn;
        }

        /**
         * Returns the field's value as it is.
         */
        static Object invoke(Object invokeTarget, Field field)
                throws IllegalArgumentException, IllegalAccessException {
            // setAccessible lets private fields be read, so callers need not make the field
            // accessible first.
            field.setAccessible(true);

            return field.get(invokeTarget);
        }
    }

}
