// Stand-in for the host: runs an asynchronous step for each item, one item after the other, then calls its done completion once.
package org.fenlario.core.asyncbatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.fenlario.core.aspect.AsyncBackups;
import org.fenlario.core.progress.ActionProgressService;
import org.fenlario.core.progress.TaskProgressReporter;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * The next item starts when the step of the current one calls done(); allDone() ends the loop at once.
 * A step that throws adds its error and ends the loop. Steps that call done() at once do not deepen the
 * stack: the thread that started the loop goes on with the next item.
 */
public class While<T> {
    private static final CLogger logger = Utils.getLogger(While.class);

    public interface Do<T> {
        void accept(T item, WhileCompletion completion);
    }

    private final List<T> items;
    private Do<T> step;
    private TaskProgressReporter reporter;
    private WhileDoneCompletion completion;

    private final ErrorCodeList errors = new ErrorCodeList();
    private final AtomicBoolean finished = new AtomicBoolean();
    /** Requests to start the next item; the caller that takes it from 0 runs the items. */
    private final AtomicInteger requests = new AtomicInteger();
    private int next;
    private final AtomicInteger doneCount = new AtomicInteger();

    public While(Collection<T> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public While<T> each(Do<T> step) {
        this.step = step;
        return this;
    }

    /** Reports the progress (items done of all) under the given content after each item. */
    public While<T> enableProgressReport(String content) {
        reporter = ActionProgressService.taskProgress().withContent(content).withTotalStep(items.size());
        return this;
    }

    public void run(WhileDoneCompletion completion) {
        this.completion = completion;
        requestNext();
    }

    private void requestNext() {
        if (requests.getAndIncrement() > 0) {
            return;
        }
        do {
            runNext();
        } while (requests.decrementAndGet() > 0);
    }

    private void runNext() {
        if (finished.get()) {
            return;
        }
        if (next >= items.size()) {
            finish();
            return;
        }

        Step current = new Step();
        T item = items.get(next++);
        try {
            step.accept(item, current);
        } catch (Throwable t) {
            logger.warn(String.format("a step of While threw on item[%s]", item), t);
            current.addError(AsyncBackups.errorOf(t));
            current.allDone();
        }
    }

    private void finish() {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        synchronized (errors) {
            if (!errors.getCauses().isEmpty()) {
                // the list reads as its first error where it is used as one error
                ErrorCode first = errors.getCauses().get(0);
                errors.setCode(first.getCode());
                errors.setDescription(first.getDescription());
                errors.setDetails(first.getDetails());
            }
        }
        try {
            completion.done(errors);
        } catch (Throwable t) {
            logger.warn("the done completion of While threw", t);
        }
    }

    private class Step implements WhileCompletion {
        private final AtomicBoolean called = new AtomicBoolean();

        @Override
        public void done() {
            if (!called.compareAndSet(false, true)) {
                logger.warn("WhileCompletion.done called twice on one item; dropped");
                return;
            }
            if (reporter != null) {
                reporter.withCurrentStep(doneCount.incrementAndGet()).report();
            }
            requestNext();
        }

        @Override
        public void allDone() {
            called.set(true);
            finish();
        }

        @Override
        public void addError(ErrorCode error) {
            synchronized (errors) {
                errors.getCauses().add(error);
            }
        }
    }
}
