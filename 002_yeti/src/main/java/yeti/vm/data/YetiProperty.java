package yeti.vm.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks field to be accessible from Yeti interpreter.
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface YetiProperty {
    String name() default "";
    /**
     * Marked fields are assignable unless this is set to false.
     */
    boolean writeable() default true;
}
