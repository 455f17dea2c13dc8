// Stand-in for the host: the extensions of a type are the beans of that type.
package org.fenlario.core.componentloader;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class PluginRegistryImpl implements PluginRegistry, ApplicationContextAware {
    private ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        this.context = context;
    }

    @Override
    public <T> List<T> getExtensionList(Class<T> clz) {
        return new ArrayList<>(context.getBeansOfType(clz).values());
    }
}
