/*
 * Field annotation, kept at runtime, that sets null, blank and length limits on a String field; -1
 * turns off a length bound.
 */
package com.dorrono.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StringConstraints {
   int maxLength() default -1;

   int minLength() default -1;

   boolean allowNull() default true;

   boolean allowEmpty() default true;

}
