/*
 * Receives the result of the volume upload started by the copy-volume-chain step. On success it
 * records the uploaded size and destination path on the volume backup info and advances the flow.
 * On failure it fails the flow with the given error. Each public callback first runs
 * SetThreadContextAspect's before advice, then hands a closure holding this and the argument to
 * AsyncBackupAspect's around advice. The aroundBody2 and aroundBody6 helpers wrap
 * CompletionSingleCallAspect's around advice over a further closure, and the real work sits in
 * aroundBody0 and aroundBody4.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.externalbackup.zbox.ZBoxVolumeBackupInfo;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupKvmBackend$5$1
extends ReturnValueCompletion<Long>
{
    /**
     * The copy-volume-chain flow step that created this callback in its run method.
     */
    final ZBoxBackupKvmBackend$5 flow;
    private final ZBoxVolumeBackupInfo info;
    private final String dstPath;
    /**
     * The trigger given to that step's run. success moves it forward with next() and fail stops it
     * with fail(), so the step ends only through this callback.
     */
    private final FlowTrigger trigger;

    @Override
    public void success(Long size) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new ZBoxBackupKvmBackend$5$1$AjcClosure3(new Object[]{this, size}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new ZBoxBackupKvmBackend$5$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    /**
     * In the copy-volume-chain step, the same trigger is passed both as asyncBackup and as
     * trigger, with an empty AsyncBackup array.
     */
    ZBoxBackupKvmBackend$5$1(ZBoxBackupKvmBackend$5 flow, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, ZBoxVolumeBackupInfo info, String dstPath, FlowTrigger trigger) {
        super(asyncBackup, asyncBackups);
        this.flow = flow;
        this.info = info;
        this.dstPath = dstPath;
        this.trigger = trigger;
        // Runs only after every field is assigned, so the HasThreadContextAspect after advice sees
        // a fully built callback.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // original success body, run inside the woven aspects
    static final void success_aroundBody0(ZBoxBackupKvmBackend$5$1 self, Long size) {
        // Size and install path are stored before trigger.next(), so anything that runs after this
        // step reads the filled-in backup info.
        self.info.setSize(size);
        self.info.setInstallPath(self.dstPath);
        self.trigger.next();
    }

    static final void success_aroundBody2(ZBoxBackupKvmBackend$5$1 self, Long size) {
        // Wraps the success body in CompletionSingleCallAspect's around advice, using a closure
        // that carries this and size.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new ZBoxBackupKvmBackend$5$1$AjcClosure1(new Object[]{self, size}));
    }

    // original fail body, run inside the woven aspects
    static final void fail_aroundBody4(ZBoxBackupKvmBackend$5$1 self, ErrorCode errorCode) {
        // Forwards the upload error to the flow unchanged and leaves the backup info untouched.
        self.trigger.fail(errorCode);
    }

    static final void fail_aroundBody6(ZBoxBackupKvmBackend$5$1 self, ErrorCode errorCode) {
        // Wraps the fail body in CompletionSingleCallAspect's around advice, using a closure that
        // carries this and errorCode.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new ZBoxBackupKvmBackend$5$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
