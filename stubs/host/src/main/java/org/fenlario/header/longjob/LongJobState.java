// Stand-in for the host: the states of a long job.
package org.fenlario.header.longjob;

public enum LongJobState {
    Waiting,
    Running,
    /** Stopped by an interruption; it can be resumed. */
    Suspended,
    Succeeded,
    Failed,
    Canceling,
    Canceled
}
