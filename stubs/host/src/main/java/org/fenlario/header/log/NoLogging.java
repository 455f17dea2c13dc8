// Stand-in for the host: marks a field (e.g. a password) that must not appear when its object is logged.
package org.fenlario.header.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoLogging {
}
