// Stand-in for the host: keeps the Spring context for the stand-ins that are not beans (aspects, flow chain builder).
package org.fenlario.core.aspect;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/** A bean of host-stub/aspect.xml; Spring hands it the context when the context starts. */
public class AspectContextHolder implements ApplicationContextAware {
    private static volatile ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    /** The context, or null before it started. */
    public static ApplicationContext getContext() {
        return context;
    }

    /** The bean of the type, or null when there is no context yet. */
    public static <T> T getBean(Class<T> type) {
        ApplicationContext ctx = context;
        return ctx == null ? null : ctx.getBean(type);
    }
}
