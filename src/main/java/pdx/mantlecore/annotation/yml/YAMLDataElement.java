/*
 * Marks a field to be saved and loaded by YAMLDataSaver's factory, stored under the path given by
 * sectionName.
 */
package pdx.mantlecore.annotation.yml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@SuppressWarnings("all")
public @interface YAMLDataElement {

    /**
     * The path leading to this attribute.
     */
    String sectionName();

}
