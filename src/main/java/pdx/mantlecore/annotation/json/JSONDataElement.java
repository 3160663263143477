package pdx.mantlecore.annotation.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only fields carrying this annotation are written to or read from the JSON file. sectionName is
 * the top-level key in that file.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface JSONDataElement {

    /**
     * The section name of this element will be saved as this section name.
     */
    String sectionName();

}
