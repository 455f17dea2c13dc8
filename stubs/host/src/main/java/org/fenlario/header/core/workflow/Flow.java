// Stand-in for the host: one step of a flow chain.
package org.fenlario.header.core.workflow;

import java.util.Map;

public interface Flow {
    void run(FlowTrigger trigger, Map data);

    void rollback(FlowRollback trigger, Map data);

    /** True when the chain passes over this flow at its turn (it neither runs nor rolls back). */
    default boolean skip(Map data) {
        return false;
    }
}
