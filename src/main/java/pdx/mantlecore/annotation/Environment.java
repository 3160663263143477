/*
 * Marks classes and methods with the runtime environment they need. At startup it scans every
 * class that the reflection helper returns and prints a yellow console notice for each marked
 * element that has broadcast set. EnvironmentManagement.initialize reads a class's own annotation
 * first; if that produces a broadcast notice, the class's methods are skipped, and otherwise each
 * declared method is checked the same way. Annotation members are read through reflection by
 * member name. The notice is built from whichever of environmentType or environment differs from
 * its default.
 */
package pdx.mantlecore.annotation;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

import pdx.mantlecore.annotation.manager.AnnotationManagement;
import pdx.mantlecore.reflection.ReflectionUtil;

/**
 * Determinate an environment for the usage of specify methods.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Environment {

    /**
     * Any value other than DEFAULT produces a notice naming the constant as the enum's toString
     * prints it, for example PAPER rather than paper.
     */
    public EnvironmentType environmentType() default EnvironmentType.DEFAULT;

    /**
     * A notice is sent only when this is true; a marked element with broadcast left false prints
     * nothing.
     */
    public boolean broadcast() default false;

    /**
     * Any value other than "unknown" produces a notice naming this free text. When both this and
     * environmentType differ from their defaults, the one read last wins, which depends on the
     * order in which reflection returns the members.
     */
    public String environment() default "unknown";

    /**
     * Each constant carries a lowercase label that getName returns; the notices built in
     * initialize use the constant name instead.
     */
    public enum EnvironmentType {

        PAPER("paper"),
        DEFAULT("default"),
        OTHERS("unknown");

        private String name;

        EnvironmentType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }
    /**
     * Implements AnnotationManagement; all of its work happens in initialize, which only prints to
     * the console and the log.
     */
    public static class EnvironmentManagement implements AnnotationManagement {

        /**
         * Walks every class from ReflectionUtil.getAllAvailableClasses. An IllegalAccessException
         * or InvocationTargetException from reading a member is not caught by the inner handlers,
         * so it reaches the outer catch and ends the scan for all remaining classes.
         */
        @Override
        public void initialize() {

            try {
                for (Class aClass : ReflectionUtil.getAllAvailableClasses()) {
                    if (aClass.getAnnotations() != null) {
                        // When several annotations pass the name check, the last one in the array
                        // is used.
                        Annotation annote = null;

                        for (Annotation annotation : aClass.getAnnotations()) {

                            if (annotation.annotationType().getName().endsWith("pdx.mantlecore.annotation.Environment")) {
                                annote = annotation;
                            }
                        }
                        if (annote != null) {
                            boolean broadcast = false;
                            String message = "";
                            try {
                                for (Method annotationMethod : annote.annotationType().getDeclaredMethods()) {
                                    Object value = annotationMethod.invoke(annote);

                                    if (annotationMethod.getName().equals("environmentType")) {
                                        EnvironmentType env = (EnvironmentType) value;

                                        if (env != EnvironmentType.DEFAULT) {
                                            message = "The class " + aClass.getName() + " requires " + value.toString() + " environment to run manually.";
                                        }
                                    } else if (annotationMethod.getName().equals("environment")) {
                                        if (!value.equals("unknown")) {
                                            message = "The class " + aClass.getName() + " requires " + value + " environment to run manually.";
                                        }

                                    } else if (annotationMethod.getName().equals("broadcast")) {
                                        broadcast = (boolean) value;
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            // The continue runs only when a notice was broadcast, so a class with
                            // a silent or default annotation still has its methods checked.
                            if (!message.isEmpty()) {
                                if (broadcast) {
                                    Bukkit.getConsoleSender().sendMessage("\u00a7e" + message);
                                    continue;
                                }
                            }
                        }
                    }
                    // A NoClassDefFoundError while listing a class's methods skips just that
                    // class, and the scan goes on with the next one.
                    try {
                        for (Method method : aClass.getDeclaredMethods()) {
                            if (method.getAnnotations() != null) {
                                Annotation annote = null;
                                for (Annotation annotation : method.getAnnotations()) {

                                    // Matched by the full type name, as at class level.
                                    if (annotation.annotationType().getName().endsWith("pdx.mantlecore.annotation.Environment")) {
                                        annote = annotation;
                                    }
                                }
                                if (annote != null) {
                                    boolean broadcast = false;
                                    String message = "";
                                    try {

                                        for (Method annotationMethod : annote.annotationType().getDeclaredMethods()) {
                                            Object value = annotationMethod.invoke(annote);
                                            // Logs every member value of each annotated method,
                                            // whether or not a notice results.
                                            Bukkit.getLogger().info("\t object " + method + " :" + value);

                                            if (annotationMethod.getName().equals("environmentType")) {
                                                EnvironmentType env = (EnvironmentType) value;

                                                if (env != EnvironmentType.DEFAULT) {
                                                    message = "The method " + method.getName() + "() in class " + aClass.getName() + " requires " + value.toString() + " environment to run manually.";
                                                }
                                            } else if (annotationMethod.getName().equals("environment")) {
                                                String rawType = (String) value;
                                                if (!rawType.equals("unknown")) {
                                                    message = "The method " + method.getName() + "() in class " + aClass.getName() + " requires " + rawType + " environment to run manually.";
                                                }

                                            } else if (annotationMethod.getName().equals("broadcast")) {
                                                broadcast = (boolean) value;
                                            }
                                        }
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }

                                    if (!message.isEmpty()) {
                                        if (broadcast) {
                                            Bukkit.getConsoleSender().sendMessage("\u00a7e" + message);
                                        }
                                    }

                                }
                            }
                        }
                    } catch (NoClassDefFoundError ignored) {

                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
