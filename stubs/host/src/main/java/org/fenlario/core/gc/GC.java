// Stand-in for the host: marks the fields of a garbage collector job that are saved with the job and restored when it is reloaded.
package org.fenlario.core.gc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GC {
}
