// Stand-in for the host: how a reply or event is turned into the REST answer body.
package org.fenlario.header.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RestResponse {
    /** The one field whose value becomes the whole body (under its own name). */
    String allTo() default "";

    /** The fields put into the body; "all" means every field of the class. */
    String[] fieldsTo() default {};
}
