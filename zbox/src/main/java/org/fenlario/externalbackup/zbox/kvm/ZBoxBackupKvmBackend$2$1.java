/*
 * Callback for a single volume upload: on success it records the volume's size and backup path on
 * the flow and lets the per-volume loop move on; on failure it stores the error in the list shared
 * with the loop's done handler and ends the loop. Each entry point first applies the
 * thread-context before advice, then hands its body, with this and the argument, to
 * AsyncBackupAspect's around advice as a closure. The static bodies are further wrapped by
 * CompletionSingleCallAspect's around advice.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.volume.VolumeInventory;

class ZBoxBackupKvmBackend$2$1 extends ReturnValueCompletion<Long> {
    /**
     * Owning flow; the success body calls its completeBackupVolume to add this volume to the
     * backup info.
     */
    final ZBoxBackupKvmBackend$2 flow;
    private final VolumeInventory vol;
    private final String dstPath;
    private final WhileCompletion compl;
    /**
     * Same ErrorCodeList the flow's While done handler inspects; a cause added here makes that
     * handler fail the trigger.
     */
    private final ErrorCodeList errs;

    ZBoxBackupKvmBackend$2$1(ZBoxBackupKvmBackend$2 flow, AsyncBackup backup, AsyncBackup[] backups,
            VolumeInventory vol, String dstPath, WhileCompletion compl, ErrorCodeList errs) {
        super(backup, backups);
        this.flow = flow;
        this.vol = vol;
        this.dstPath = dstPath;
        this.compl = compl;
        this.errs = errs;
        // Runs HasThreadContextAspect's after advice as the constructor's last step, once every
        // field is assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(Long size) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new ZBoxBackupKvmBackend$2$1$AjcClosure3(new Object[]{this, size}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new ZBoxBackupKvmBackend$2$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(ZBoxBackupKvmBackend$2$1 self, Long size) {
        // The volume is recorded before done() so its entry is already in the backup info when the
        // loop continues.
        self.flow.completeBackupVolume(self.vol, size, self.dstPath);
        self.compl.done();
    }

    // guards the success body so the completion is only called once
    static final void success_aroundBody2(ZBoxBackupKvmBackend$2$1 self, Long size) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new ZBoxBackupKvmBackend$2$1$AjcClosure1(new Object[]{self, size}));
    }

    static final void fail_aroundBody4(ZBoxBackupKvmBackend$2$1 self, ErrorCode errorCode) {
        // The cause is added before allDone(), so it is already in the list when the loop's done
        // handler reads it; unlike the success path, this calls allDone() rather than done().
        self.errs.getCauses().add(errorCode);
        self.compl.allDone();
    }

    static final void fail_aroundBody6(ZBoxBackupKvmBackend$2$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new ZBoxBackupKvmBackend$2$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
