package pdx.mantlecore.annotation.parser;

/**
 * Reads a whole-number value as the number type of the field it goes into; for a field that holds
 * no number the value is kept as it is.
 */
public class NumberParser {

	private final NumberParseType type;

	public NumberParser(NumberParseType type) {
		this.type = type;
	}

	public Object serialize(Object value) {
		String text = String.valueOf(value);
		switch (type) {
		case BYTE:
			return Byte.valueOf(text);
		case SHORT:
			return Short.valueOf(text);
		case INTEGER:
			return Integer.valueOf(text);
		case LONG:
			return Long.valueOf(text);
		case FLOAT:
			return Float.valueOf(text);
		case DOUBLE:
			return Double.valueOf(text);
		default:
			return value;
		}
	}

	public enum NumberParseType {
		BYTE("byte", "java.lang.Byte"),
		SHORT("short", "java.lang.Short"),
		INTEGER("int", "java.lang.Integer"),
		LONG("long", "java.lang.Long"),
		FLOAT("float", "java.lang.Float"),
		DOUBLE("double", "java.lang.Double"),
		NONE();

		private final String[] typeNames;

		NumberParseType(String... typeNames) {
			this.typeNames = typeNames;
		}

		/**
		 * The number type of the given type name (primitive or boxed), NONE for any other.
		 */
		public static NumberParseType getBaseOnType(String typeName) {
			for (NumberParseType type : values()) {
				for (String name : type.typeNames) {
					if (name.equals(typeName)) {
						return type;
					}
				}
			}
			return NONE;
		}
	}
}
