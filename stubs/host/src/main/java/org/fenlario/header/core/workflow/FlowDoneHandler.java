// Stand-in for the host: what a flow chain calls when all its flows went through.
package org.fenlario.header.core.workflow;

import java.util.Map;

import org.fenlario.header.core.AbstractCompletion;
import org.fenlario.header.core.AsyncBackup;

public abstract class FlowDoneHandler extends AbstractCompletion {
    public FlowDoneHandler(AsyncBackup one, AsyncBackup... others) {
        super(one, others);
    }

    public abstract void handle(Map data);
}
