package tracking.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import module.BaseModule;

/**
 * Lists module classes for the annotated type; empty by default.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Modules {
   public Class<? extends BaseModule>[] value() default {};
}
