// Stand-in for the host: the timeout a message gets when its sender sets none (read by no one here: the in-process bus sets no timeouts).
package org.fenlario.header.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultTimeout {
    TimeUnit timeunit();

    long value();
}
