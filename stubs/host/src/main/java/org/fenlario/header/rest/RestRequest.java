// Stand-in for the host: binds an API message class to its REST path and method.
package org.fenlario.header.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.http.HttpMethod;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RestRequest {
    /** The path; a `{name}` part fills the message field of that name. */
    String path();

    /** Further paths served by the same message, e.g. one with `{uuid}`. */
    String[] optionalPaths() default {};

    HttpMethod method();

    /** The JSON body key that holds the message fields; empty means the body itself. */
    String parameterName() default "";

    /** The reply or event class the call answers with. */
    Class<?> responseClass();
}
