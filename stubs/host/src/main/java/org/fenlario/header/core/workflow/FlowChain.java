// Stand-in for the host: flows run one after another on a shared data map; a failure rolls back the flows that ran.
package org.fenlario.header.core.workflow;

import java.util.Map;

public interface FlowChain {
    void setName(String name);

    FlowChain then(Flow flow);

    FlowChain done(FlowDoneHandler handler);

    FlowChain error(FlowErrorHandler handler);

    /** The data map the flows and handlers share; put inputs here before start(). */
    Map getData();

    void start();
}
