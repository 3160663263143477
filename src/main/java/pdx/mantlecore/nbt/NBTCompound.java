/*
 * An abstract API for reading and writing typed NBT values by key, with every setter returning a
 * compound for chaining. The nested NBTData enum gives, for each supported type, the setter and
 * getter method names, a String key class and a value class, some of them resolved by name from
 * the NMS package through ReflectionUtil. validate checks a value's runtime class against the
 * value classes of all types.
 */
package pdx.mantlecore.nbt;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pdx.mantlecore.reflection.ReflectionUtil;

public abstract class NBTCompound {

    public abstract NBTCompound setString(String key, String value);

    public abstract NBTCompound setInt(String key, int value);

    public abstract NBTCompound setDouble(String key, double value);

    public abstract NBTCompound setFloat(String key, double value);

    public abstract NBTCompound setLong(String key, long value);

    public abstract NBTCompound setShort(String key, short value);

    public abstract NBTCompound setByte(String key, short value);

    /**
     * These array and list setters take Object; getValueParam names the class expected for each of
     * them.
     */
    public abstract NBTCompound setIntArray(String key, Object value);

    public abstract NBTCompound setLongArray(String key, Object value);

    public abstract NBTCompound setByteArray(String key, Object value);

    public abstract NBTCompound setList(String key, Object value);

    /**
     * Takes no key, unlike the other setters.
     */
    public abstract NBTCompound setTagCompound(Object tag);

    public abstract NBTCompound setNBT(String key, Object value);


    public abstract NBTCompound mergeNBT(Object nbt);

    public abstract boolean hasKey(String key);

    public abstract String getString(String key);

    public abstract int getInt(String key);

    public abstract double getDouble(String key);

    public abstract float getFloat(String key);

    public abstract long getLong(String key);

    public abstract short getShort(String key);

    public abstract byte getByte(String key);


    public abstract Object getList(String key);

    public abstract Object getCompound(String key);

    public abstract Object getNBTElement(String key);

    public abstract Map<String, Object> asMap();

    public abstract Object getSize();

    public abstract Set<String> getKeys();

    public abstract List<Object> getValues();

    public abstract Object getTagCompound();

    /**
     * Names of the NMS setter and getter methods for each supported NBT type.
     */
    protected enum NBTData {

        /**
         * Each constant pairs a setter name and a getter name, and getValueParam gives its value
         * class.
         */
        STRING("setString", "getString"),
        INT("setInt", "getInt"),
        INT_ARRAY("setIntArray", "getIntArray"),
        DOUBLE("setDouble", "getDouble"),
        FLOAT("setFloat", "getFloat"),
        LONG("setLong", "getLong"),
        LONG_ARRAY("setLongArray", "getLongArray"),
        SHORT("setShort", "getShort"),
        BYTE("setByte", "getByte"),
        BYTE_ARRAY("setByteArray", "getByteArray"),
        LIST("setList", "getList"),
        TAG_COMPOUND("setTag", "getTag"),
        NBT_ELEMENT("set", "get");

        private final String setter;

        private final String getter;

        NBTData(String setter, String getter) {
            this.setter = setter;
            this.getter = getter;
        }

        public String getSetter() {
            return setter;
        }

        public String getGetter() {
            return getter;
        }

        /**
         * Every type uses a String key.
         */
        public Class<?> getKeyParam() throws Exception {
            return String.class;
        }

        /**
         * Returns boxed classes such as Integer.class rather than int.class, and array classes for
         * the array types. LIST, NBT_ELEMENT and TAG_COMPOUND are looked up by name through
         * ReflectionUtil, which is why the method declares Exception.
         */
        public Class<?> getValueParam() throws Exception {
            switch (this) {
                case BYTE:
                    return Byte.class;
                case BYTE_ARRAY:
                    return byte[].class;
                case DOUBLE:
                    return Double.class;
                case FLOAT:
                    return Float.class;
                case INT:
                    return Integer.class;
                case INT_ARRAY:
                    return int[].class;
                case LIST:
                    return ReflectionUtil.getClass(ReflectionUtil.PackageName.NMS, "NBTTagList");
                case LONG:
                    return Long.class;
                case LONG_ARRAY:
                    return long[].class;
                case NBT_ELEMENT:
                    return ReflectionUtil.getClass(ReflectionUtil.PackageName.NMS, "NBTBase");
                case SHORT:
                    return Short.class;
                case STRING:
                    return String.class;
                case TAG_COMPOUND:
                    return ReflectionUtil.getClass(ReflectionUtil.PackageName.NMS, "NBTTagCompound");
                // Every constant has a case above, so no current constant reaches this branch.
                default:
                    return null;
            }
        }

        /**
         * @param value The value to check
         * @return Whether the class of the value matches the value type of any NBT type
         */
        public boolean validate(Object value) {
            // Ignores the constant it is called on and tests the value against every type. An
            // Integer matches INT, and any NMS tag element matches NBT_ELEMENT. A null value
            // matches nothing, so the result is false. Lookup failures for the NMS classes are
            // printed and counted as no match.
            return Arrays.stream(values()).anyMatch(nbt -> {
                try {
                    return nbt.getValueParam().isInstance(value);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            });
        }
    }
}
