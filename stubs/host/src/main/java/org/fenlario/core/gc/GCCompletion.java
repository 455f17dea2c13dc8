// Stand-in for the host: how a garbage collector job's work reports its end.
package org.fenlario.core.gc;

import org.fenlario.header.core.Completion;

public abstract class GCCompletion extends Completion {
    public GCCompletion() {
        super(null);
    }

    /** The job is no longer needed: it stops and its record goes. */
    public abstract void cancel();
}
