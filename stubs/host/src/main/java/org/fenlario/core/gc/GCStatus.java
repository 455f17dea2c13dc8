// Stand-in for the host: the states of a garbage collector job.
package org.fenlario.core.gc;

public enum GCStatus {
    /** Waiting for its trigger. */
    Idle,
    /** Its work runs. */
    Processing,
    /** Its work succeeded; it no longer listens. */
    Done
}
