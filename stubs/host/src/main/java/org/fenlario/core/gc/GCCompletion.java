// Stand-in for the host: how a garbage collector job's work reports its end.
package org.fenlario.core.gc;

import org.fenlario.header.core.Completion;

public abstract class GCCompletion extends Completion {
    public GCCompletion() {
        super(null);
    }
}
