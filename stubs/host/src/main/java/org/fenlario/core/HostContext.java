// Stand-in for the host: boots the Spring context of this node once per JVM.
package org.fenlario.core;

import java.util.logging.Logger;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.fenlario.header.Component;

public class HostContext {
    private static final Logger logger = Logger.getLogger(HostContext.class.getName());

    private static ConfigurableApplicationContext context;

    /** Loads the stand-in's XML and the plug-ins' XML, then starts every Component. */
    public static synchronized ConfigurableApplicationContext start() {
        if (context != null) {
            return context;
        }
        GenericXmlApplicationContext ctx = new GenericXmlApplicationContext();
        ctx.load("classpath*:host-stub/*.xml", "classpath*:springConfigXml/*.xml");
        ctx.refresh();
        ctx.registerShutdownHook();
        ctx.getBeansOfType(Component.class).forEach((name, component) -> {
            if (!component.start()) {
                logger.warning(String.format("component[%s] did not start", name));
            }
        });
        context = ctx;
        return context;
    }
}
