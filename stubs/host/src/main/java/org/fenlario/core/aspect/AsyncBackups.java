// Stand-in for the host: how the aspects turn a throw into an error and hand it to what waits for the call.
package org.fenlario.core.aspect;

import java.util.Collection;
import java.util.HashMap;

import org.aspectj.runtime.internal.AroundClosure;
import org.springframework.context.ApplicationContext;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.defer.Defer;
import org.fenlario.header.core.AbstractCompletion;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public final class AsyncBackups {
    private static final CLogger logger = Utils.getLogger(AsyncBackups.class);

    private AsyncBackups() {
    }

    /** Runs an advised body in a Defer scope, so actions it deferred run when it returns. */
    static Object proceed(AroundClosure closure, Object[] args) throws Throwable {
        int mark = Defer.guard();
        try {
            return closure.run(args);
        } finally {
            Defer.runPending(mark);
        }
    }

    /** The error a throw stands for: the one an OperationFailureException carries, else an operation error with its message. */
    public static ErrorCode errorOf(Throwable t) {
        if (t instanceof OperationFailureException && ((OperationFailureException) t).getErrorCode() != null) {
            return ((OperationFailureException) t).getErrorCode();
        }
        return Platform.operr("%s", t.getMessage() == null ? t.toString() : t.getMessage());
    }

    static void logThrow(String where, Throwable t) {
        logger.warn(String.format("unhandled exception in %s", where), t);
    }

    /**
     * Fails the one candidate that ends the waiting call most directly: a flow trigger, else a completion
     * or callback, else a message (replied with the error), else a While step, else a rollback trigger.
     * Returns false when none of the candidates is an AsyncBackup.
     */
    public static boolean fail(Collection<?> candidates, ErrorCode error) {
        Object chosen = null;
        int best = Integer.MAX_VALUE;
        for (Object c : candidates) {
            int r = rank(c);
            if (r < best) {
                best = r;
                chosen = c;
            }
        }
        if (chosen == null) {
            return false;
        }
        try {
            failOne(chosen, error);
        } catch (Throwable t) {
            logThrow("failing " + chosen.getClass().getName(), t);
        }
        return true;
    }

    private static int rank(Object o) {
        if (o instanceof FlowTrigger) {
            return 0;
        }
        if (o instanceof Completion || o instanceof ReturnValueCompletion || o instanceof WhileDoneCompletion
                || o instanceof CloudBusCallBack || o instanceof FlowErrorHandler) {
            return 1;
        }
        if (o instanceof Message) {
            return 2;
        }
        if (o instanceof WhileCompletion) {
            return 3;
        }
        if (o instanceof FlowRollback) {
            return 4;
        }
        if (o instanceof AbstractCompletion) {
            return 5;
        }
        if (o instanceof AsyncBackup) {
            return 6;
        }
        return Integer.MAX_VALUE;
    }

    private static void failOne(Object o, ErrorCode error) {
        if (o instanceof FlowTrigger) {
            ((FlowTrigger) o).fail(error);
        } else if (o instanceof Completion) {
            ((Completion) o).fail(error);
        } else if (o instanceof ReturnValueCompletion) {
            ((ReturnValueCompletion<?>) o).fail(error);
        } else if (o instanceof WhileDoneCompletion) {
            ErrorCodeList errors = new ErrorCodeList();
            errors.getCauses().add(error);
            ((WhileDoneCompletion) o).done(errors);
        } else if (o instanceof CloudBusCallBack) {
            MessageReply reply = new MessageReply();
            reply.setError(error);
            ((CloudBusCallBack) o).run(reply);
        } else if (o instanceof FlowErrorHandler) {
            ((FlowErrorHandler) o).handle(error, new HashMap<>());
        } else if (o instanceof Message) {
            ApplicationContext context = Platform.getApplicationContext();
            if (context == null) {
                logger.warn(String.format("no bus to reply message[%s] with %s", o.getClass().getName(), error));
                return;
            }
            context.getBean(CloudBus.class).replyErrorByMessageType((Message) o, error);
        } else if (o instanceof WhileCompletion) {
            ((WhileCompletion) o).addError(error);
            ((WhileCompletion) o).allDone();
        } else if (o instanceof FlowRollback) {
            ((FlowRollback) o).rollback();
        } else if (o instanceof AbstractCompletion) {
            // e.g. a FlowDoneHandler: it cannot take an error, so what it was made for gets it
            fail(((AbstractCompletion) o).getBackups(), error);
        } else {
            logger.warn(String.format("cannot hand %s to %s", error, o.getClass().getName()));
        }
    }
}
