package yeti.vm.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks method to be called when invoked by Yeti interpreter.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface YetiMethod {
    /**
     * Read through reflection at run time, since the annotation is retained at runtime.
     */
    String name() default "";
}
