/*
 * Runtime-retained field marker; ClassParserTarget.parse writes only fields carrying it into the
 * stored string.
 */
package pdx.mantlecore.annotation.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParserTarget {
	
}
