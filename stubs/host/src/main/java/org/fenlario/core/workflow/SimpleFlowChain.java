// Stand-in for the host: runs flows one after another on a shared data map; on a failure rolls back, last first, the flows that ran.
package org.fenlario.core.workflow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import org.fenlario.core.aspect.AsyncBackups;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * Before each flow the preCheck (if any) runs on the data: an error fails the chain there. A flow whose
 * skip(data) holds is passed over. A flow that throws fails the chain with the error of the throw.
 * Each trigger takes one call; later calls are logged and dropped. Failing rolls back the flows that ran,
 * the failing one included, last first, then calls the error handler.
 */
public class SimpleFlowChain implements FlowChain {
    private static final CLogger logger = Utils.getLogger(SimpleFlowChain.class);

    private String name;
    private final List<Flow> flows = new ArrayList<>();
    private Function<Map, ErrorCode> preCheck;
    private FlowDoneHandler doneHandler;
    private FlowErrorHandler errorHandler;
    private final Map data = new HashMap();

    private final List<Flow> ranFlows = new ArrayList<>();
    private final AtomicBoolean started = new AtomicBoolean();
    private final AtomicBoolean finished = new AtomicBoolean();

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public SimpleFlowChain then(Flow flow) {
        flows.add(flow);
        return this;
    }

    /** Checked before each flow: a non-null error fails the chain there. */
    public SimpleFlowChain preCheck(Function<Map, ErrorCode> checker) {
        this.preCheck = checker;
        return this;
    }

    @Override
    public SimpleFlowChain done(FlowDoneHandler handler) {
        this.doneHandler = handler;
        return this;
    }

    @Override
    public SimpleFlowChain error(FlowErrorHandler handler) {
        this.errorHandler = handler;
        return this;
    }

    @Override
    public Map getData() {
        return data;
    }

    @Override
    public void start() {
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException(String.format("flow chain[%s] started twice", name));
        }
        logger.debug(String.format("[FlowChain: %s] starts with %d flows", name, flows.size()));
        runFlow(0);
    }

    private void runFlow(int index) {
        if (index >= flows.size()) {
            finishDone();
            return;
        }

        Flow flow = flows.get(index);
        String flowName = flowName(flow);
        ErrorCode err;
        try {
            err = preCheck == null ? null : preCheck.apply(data);
        } catch (Throwable t) {
            err = AsyncBackups.errorOf(t);
        }
        if (err != null) {
            logger.debug(String.format("[FlowChain: %s] the check before flow[%s] failed: %s", name, flowName, err));
            fail(err);
            return;
        }

        boolean skip;
        try {
            skip = flow.skip(data);
        } catch (Throwable t) {
            logger.warn(String.format("[FlowChain: %s] skip() of flow[%s] threw", name, flowName), t);
            fail(AsyncBackups.errorOf(t));
            return;
        }
        if (skip) {
            logger.debug(String.format("[FlowChain: %s] skips flow[%s]", name, flowName));
            runFlow(index + 1);
            return;
        }

        ranFlows.add(flow);
        Trigger trigger = new Trigger(index, flowName);
        logger.debug(String.format("[FlowChain: %s] runs flow[%s]", name, flowName));
        try {
            flow.run(trigger, data);
        } catch (Throwable t) {
            logger.warn(String.format("[FlowChain: %s] flow[%s] threw", name, flowName), t);
            trigger.fail(AsyncBackups.errorOf(t));
        }
    }

    private void finishDone() {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        logger.debug(String.format("[FlowChain: %s] done", name));
        if (doneHandler == null) {
            return;
        }
        try {
            doneHandler.handle(data);
        } catch (Throwable t) {
            logger.warn(String.format("[FlowChain: %s] the done handler threw", name), t);
        }
    }

    private void fail(ErrorCode err) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        logger.debug(String.format("[FlowChain: %s] failed: %s; rolling back %d flows", name, err, ranFlows.size()));
        rollback(ranFlows.size() - 1, err);
    }

    private void rollback(int index, ErrorCode err) {
        if (index < 0) {
            callErrorHandler(err);
            return;
        }

        Flow flow = ranFlows.get(index);
        String flowName = flowName(flow);
        AtomicBoolean called = new AtomicBoolean();
        FlowRollback rollbackTrigger = () -> {
            if (!called.compareAndSet(false, true)) {
                logger.warn(String.format("[FlowChain: %s] rollback of flow[%s] called twice; dropped", name, flowName));
                return;
            }
            rollback(index - 1, err);
        };
        logger.debug(String.format("[FlowChain: %s] rolls back flow[%s]", name, flowName));
        try {
            flow.rollback(rollbackTrigger, data);
        } catch (Throwable t) {
            logger.warn(String.format("[FlowChain: %s] rollback of flow[%s] threw", name, flowName), t);
            rollbackTrigger.rollback();
        }
    }

    private void callErrorHandler(ErrorCode err) {
        if (errorHandler == null) {
            logger.warn(String.format("[FlowChain: %s] failed and has no error handler: %s", name, err));
            return;
        }
        try {
            errorHandler.handle(err, data);
        } catch (Throwable t) {
            logger.warn(String.format("[FlowChain: %s] the error handler threw", name), t);
        }
    }

    /** The flow's `__name__` field when it has one, else its class name. */
    static String flowName(Flow flow) {
        for (Class<?> c = flow.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("__name__");
                f.setAccessible(true);
                Object value = f.get(flow);
                if (value != null) {
                    return value.toString();
                }
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (ReflectiveOperationException | RuntimeException e) {
                break;
            }
        }
        return flow.getClass().getName();
    }

    private class Trigger implements FlowTrigger {
        private final int index;
        private final String flowName;
        private final AtomicBoolean called = new AtomicBoolean();

        Trigger(int index, String flowName) {
            this.index = index;
            this.flowName = flowName;
        }

        private boolean first(String method) {
            if (called.compareAndSet(false, true)) {
                return true;
            }
            logger.warn(String.format("[FlowChain: %s] trigger of flow[%s] called again (%s); dropped", name, flowName, method));
            return false;
        }

        @Override
        public void next() {
            if (first("next")) {
                runFlow(index + 1);
            }
        }

        @Override
        public void fail(ErrorCode errorCode) {
            if (first("fail")) {
                logger.debug(String.format("[FlowChain: %s] flow[%s] failed: %s", name, flowName, errorCode));
                SimpleFlowChain.this.fail(errorCode);
            }
        }
    }
}
