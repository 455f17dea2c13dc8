// Stand-in for the host: names the API message whose work a LongJob class does.
package org.fenlario.header.longjob;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.fenlario.header.message.APIMessage;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LongJobFor {
    Class<? extends APIMessage> value();
}
