// Stand-in for the host: where the progress of the running task is reported.
package org.fenlario.core.progress;

public final class ActionProgressService {
    private ActionProgressService() {
    }

    /** A reporter for the task of the current thread context. */
    public static TaskProgressReporter taskProgress() {
        return new TaskProgressReporter();
    }
}
