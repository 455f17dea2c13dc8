// Stand-in for the host: the SDK package a module's API classes are generated into.
package org.fenlario.header.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SDKPackage {
    String packageName();
}
