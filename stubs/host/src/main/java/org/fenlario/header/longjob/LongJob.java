// Stand-in for the host: the work of a long job, run from its saved record.
package org.fenlario.header.longjob;

import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.message.APIEvent;

public interface LongJob {
    /** Runs the job; the event is the answer to the job's API message. */
    void start(LongJobVO job, ReturnValueCompletion<APIEvent> completion);

    /** Goes on with a job that was interrupted (e.g. by a restart). */
    void resume(LongJobVO job, ReturnValueCompletion<APIEvent> completion);

    /**
     * Stops the job. success(false): the job's work is stopped; success(true): the job ends by
     * itself, through the completion of its start or resume.
     */
    void cancel(LongJobVO job, ReturnValueCompletion<Boolean> completion);
}
