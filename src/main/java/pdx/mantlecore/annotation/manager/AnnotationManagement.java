/*
 * Contract for components the manager starts asynchronously; registered instances collect in one
 * shared static set.
 */
package pdx.mantlecore.annotation.manager;

import java.util.HashSet;
import java.util.Set;

public interface AnnotationManagement {
	
	static final Set<AnnotationManagement> availableManagements = new HashSet<>();
	
	void initialize() throws Exception;
	
}
