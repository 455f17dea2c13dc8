// Stand-in for the host: a query message answered from the entity table behind its inventory class.
package org.fenlario.header.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoQuery {
    /** The reply class; its list field receives the inventories found. */
    Class<?> replyClass();

    /** The inventory class; its @Inventory names the entity class and the valueOf method. */
    Class<?> inventoryClass();
}
