/*
 * Completion for the delete-zbox-bits step that advances the flow whether deletion succeeds or
 * fails. Each of success and fail runs in three layers. First comes the thread-context before
 * advice, then AsyncBackupAspect's around advice with an outer closure, then
 * CompletionSingleCallAspect's around advice with an inner closure that reaches the real body.
 * Closures 3 and 7 lead to bodies 2 and 6, which wrap closures 1 and 5 leading to bodies 0 and 4.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupBase$18$1 extends Completion {
    ZBoxBackupBase$18$1(ZBoxBackupBase$18 flow, AsyncBackup backup, AsyncBackup[] asyncBackups, FlowTrigger trigger) {
        super(backup, asyncBackups);
        this.flow = flow;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        // ZBoxBackupBase$18$1$AjcClosure3 starts the success chain, which passes through
        // AsyncBackupAspect, then success_aroundBody2, then the single-call layer.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new ZBoxBackupBase$18$1$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        // Keep {this, errorCode} in this order, because ZBoxBackupBase$18$1$AjcClosure7 reads
        // errorCode from state[1].
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new ZBoxBackupBase$18$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(ZBoxBackupBase$18$1 ajc$this) {
        ajc$this.trigger.next();
    }

    static final void success_aroundBody2(ZBoxBackupBase$18$1 ajc$this) {
        // Second layer: the single-call advice wraps ZBoxBackupBase$18$1$AjcClosure1, which
        // reaches success_aroundBody0.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(ajc$this, new ZBoxBackupBase$18$1$AjcClosure1(new Object[]{ajc$this}));
    }

    /**
     * A delete failure is only logged, without the error code in the message, and the flow still
     * continues.
     */
    static final void fail_aroundBody4(ZBoxBackupBase$18$1 ajc$this, ErrorCode errorCode) {
        // Both uuids are read from the base object's self, reached through the owning flow.
        ZBoxBackupBase.logger.warn(String.format("failed to delete backup[uuid:%s] bits on zbox[uuid:%s].", ajc$this.flow.base.self.getUuid(), ajc$this.flow.base.self.getZBoxUuid()));
        ajc$this.trigger.next();
    }

    static final void fail_aroundBody6(ZBoxBackupBase$18$1 ajc$this, ErrorCode errorCode) {
        // Second fail layer: wraps ZBoxBackupBase$18$1$AjcClosure5 with errorCode at index 1 to
        // match its state[1] read.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(ajc$this, new ZBoxBackupBase$18$1$AjcClosure5(new Object[]{ajc$this, errorCode}));
    }
    private final FlowTrigger trigger;
    final ZBoxBackupBase$18 flow;
}
