/*
 * Final handler of the per-volume While loop: once the loop finishes it fails the flow trigger
 * with the first collected upload error, or moves the flow to its next step when none were
 * collected. The done body runs through AsyncBackupAspect's around advice via a closure.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class ZBoxBackupKvmBackend$2$2 extends WhileDoneCompletion {
    final ZBoxBackupKvmBackend$2 flow;
    private final ErrorCodeList errs;
    private final FlowTrigger trigger;

    ZBoxBackupKvmBackend$2$2(ZBoxBackupKvmBackend$2 flow, AsyncBackup backup, AsyncBackup[] backups,
            ErrorCodeList errs, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = flow;
        this.errs = errs;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(ErrorCodeList errorCodeList) {
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this,
                new ZBoxBackupKvmBackend$2$2$AjcClosure1(new Object[]{this, errorCodeList}));
    }

    static final void done_aroundBody0(ZBoxBackupKvmBackend$2$2 self, ErrorCodeList errorCodeList) {
        // Reads the errs list filled by the upload callbacks; with several failures, only the
        // cause at index 0 reaches the trigger.
        if (!self.errs.getCauses().isEmpty()) {
            self.trigger.fail(self.errs.getCauses().get(0));
            return;
        }

        self.trigger.next();
    }
}
