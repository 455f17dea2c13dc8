// Stand-in for the host: describes a field of an API message that a caller may set.
package org.fenlario.header.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface APIParam {
    boolean required() default true;

    /** The entity class whose rows the uuid (or each uuid of a list) must name; Object means none. */
    Class<?> resourceType() default Object.class;

    int maxLength() default Integer.MIN_VALUE;
}
