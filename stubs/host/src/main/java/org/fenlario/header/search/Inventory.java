// Stand-in for the host: ties an inventory class to its entity class and to its list-making method.
package org.fenlario.header.search;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Inventory {
    Class<?> mappingVOClass();

    /** The static method (taking a Collection of entities) that makes the inventories. */
    String collectionValueOfMethod() default "valueOf";
}
