/*
 * Completes a check-recover-bits request by replying to its message over the bus. It sends the
 * prepared reply as is on success, or after setting the error on failure. success runs
 * SetThreadContextAspect's before advice and then hands AjcClosure3 to AsyncBackupAspect. That
 * closure calls success_aroundBody2, which hands AjcClosure1 to CompletionSingleCallAspect, and
 * that closure reaches success_aroundBody0. fail follows the same shape through AjcClosure7,
 * fail_aroundBody6 and AjcClosure5 to fail_aroundBody4. Both paths reply with the same reply
 * object.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.externalbackup.zbox.CheckRecoverBitsFromZBoxBackupMsg;
import org.fenlario.externalbackup.zbox.CheckRecoverBitsFromZBoxBackupReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupKvmBackend$8
extends Completion {
    final ZBoxBackupKvmBackend backend;
    private final CheckRecoverBitsFromZBoxBackupMsg msg;
    private final CheckRecoverBitsFromZBoxBackupReply reply;

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new ZBoxBackupKvmBackend$8$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new ZBoxBackupKvmBackend$8$AjcClosure7(new Object[]{this, errorCode}));
    }

    // original success body, run inside the woven aspects
    static final void success_aroundBody0(ZBoxBackupKvmBackend$8 self) {
        // Sends the reply exactly as the caller prepared it; success adds nothing to it.
        self.backend.bus.reply(self.msg, self.reply);
    }

    static final void success_aroundBody2(ZBoxBackupKvmBackend$8 self) {
        // Uses CompletionSingleCallAspect's around advice for the success path, the same aspect
        // the fail path uses.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
                new ZBoxBackupKvmBackend$8$AjcClosure1(new Object[]{self}));
    }

    // original fail body, run inside the woven aspects
    static final void fail_aroundBody4(ZBoxBackupKvmBackend$8 self, ErrorCode errorCode) {
        // Marks the shared reply as failed before it is sent, so the receiver sees the error.
        self.reply.setError(errorCode);
        self.backend.bus.reply(self.msg, self.reply);
    }

    static final void fail_aroundBody6(ZBoxBackupKvmBackend$8 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
                new ZBoxBackupKvmBackend$8$AjcClosure5(new Object[]{self, errorCode}));
    }

    /**
     * Runs HasThreadContextAspect's after advice only after the backend, message and reply are
     * stored.
     */
    ZBoxBackupKvmBackend$8(ZBoxBackupKvmBackend backend, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, CheckRecoverBitsFromZBoxBackupMsg msg, CheckRecoverBitsFromZBoxBackupReply reply) {
        super(asyncBackup, asyncBackups);
        this.backend = backend;
        this.msg = msg;
        this.reply = reply;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }
}
