// Stand-in for the host: reports (logs) how far a task is: its content, the current and the total step.
package org.fenlario.core.progress;

import org.fenlario.core.aspect.ThreadContext;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class TaskProgressReporter {
    private static final CLogger logger = Utils.getLogger(TaskProgressReporter.class);

    /** The API call the task belongs to, taken from the thread context when the reporter is made. */
    private final String apiId = ThreadContext.get(ThreadContext.API);
    private String content;
    private long currentStep;
    private long totalStep;

    public TaskProgressReporter withContent(String content) {
        this.content = content;
        return this;
    }

    public TaskProgressReporter withCurrentStep(long currentStep) {
        this.currentStep = currentStep;
        return this;
    }

    public TaskProgressReporter withTotalStep(long totalStep) {
        this.totalStep = totalStep;
        return this;
    }

    public TaskProgressReporter report() {
        long percent = totalStep <= 0 ? 100 : Math.min(100, currentStep * 100 / totalStep);
        logger.info(String.format("progress of task[api:%s] %s: %d/%d (%d%%)", apiId, content, currentStep, totalStep, percent));
        return this;
    }
}
