// Stand-in for the host: builds flow chains from a list of flow class names; each chain gets new flows, autowired from the Spring context.
package org.fenlario.core.workflow;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.fenlario.core.Platform;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowChain;

public class FlowChainBuilder {
    private List<String> flowClassNames = new ArrayList<>();
    private final List<Class<? extends Flow>> flowClasses = new ArrayList<>();

    public static FlowChainBuilder newBuilder() {
        return new FlowChainBuilder();
    }

    public FlowChainBuilder setFlowClassNames(List<String> flowClassNames) {
        this.flowClassNames = flowClassNames == null ? new ArrayList<>() : flowClassNames;
        return this;
    }

    /** Loads the flow classes; a name that is not a Flow class fails here, at start. */
    public FlowChainBuilder construct() {
        flowClasses.clear();
        for (String className : flowClassNames) {
            Class<?> c;
            try {
                c = Class.forName(className.trim());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(String.format("flow class[%s] not found", className), e);
            }
            if (!Flow.class.isAssignableFrom(c)) {
                throw new IllegalArgumentException(String.format("class[%s] is not a Flow", className));
            }
            flowClasses.add(c.asSubclass(Flow.class));
        }
        return this;
    }

    public FlowChain build(String name) {
        SimpleFlowChain chain = new SimpleFlowChain();
        chain.setName(name);
        ApplicationContext context = Platform.getApplicationContext();
        for (Class<? extends Flow> c : flowClasses) {
            Flow flow;
            try {
                flow = c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(String.format("cannot create flow[%s]", c.getName()), e);
            }
            if (context != null) {
                context.getAutowireCapableBeanFactory().autowireBean(flow);
            }
            chain.then(flow);
        }
        return chain;
    }
}
