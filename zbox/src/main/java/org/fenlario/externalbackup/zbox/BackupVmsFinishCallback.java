/*
 * Ends a flow step once a looping batch finishes: if the error list handed in at construction
 * holds any cause, the trigger fails with the first one; otherwise the flow moves to its next
 * step.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class BackupVmsFinishCallback extends WhileDoneCompletion {
    private final ErrorCodeList errs;
    private final FlowTrigger trigger;
    final BackupVmsFlow flow;

    BackupVmsFinishCallback(BackupVmsFlow flow, AsyncBackup backup, ErrorCodeList errs, FlowTrigger trigger) {
        super(backup);
        this.flow = flow;
        this.errs = errs;
        this.trigger = trigger;
    }

    @Override
    public void done(ErrorCodeList errorCodeList) {
        if (!errs.getCauses().isEmpty()) {
            trigger.fail(errs.getCauses().get(0));
            return;
        }

        trigger.next();
    }
}
