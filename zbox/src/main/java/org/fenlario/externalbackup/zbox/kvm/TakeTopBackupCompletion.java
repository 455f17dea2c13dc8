/*
 * Bridges the agent's reply to a take-volumes-backup command into a workflow trigger. A reply
 * moves the flow to its next step, and an error fails the flow with the same code.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.kvm.KvmResponseWrapper;

class TakeTopBackupCompletion extends ReturnValueCompletion<KvmResponseWrapper> {
    final TakeTopBackupFlow flow;
    private final FlowTrigger trigger;

    TakeTopBackupCompletion(TakeTopBackupFlow flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = flow;
        this.trigger = trigger;
    }

    public void success(KvmResponseWrapper ret) {
        ZBoxBackupKvmBackend.TaskVolumesBackupRsp rsp = ret.getResponse(ZBoxBackupKvmBackend.TaskVolumesBackupRsp.class);
        trigger.next();
    }

    public void fail(ErrorCode err) {
        trigger.fail(err);
    }
}
