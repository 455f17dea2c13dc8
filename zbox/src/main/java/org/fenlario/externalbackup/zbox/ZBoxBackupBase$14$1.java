/*
 * Completion that bridges a backend init call to a flow trigger: success advances the trigger and
 * failure fails it with the given error. Each outcome passes through two layers of around advice,
 * with async backup outside and the single-call guard inside. Success runs through AjcClosure3,
 * success_aroundBody2, AjcClosure1 and then success_aroundBody0. Failure runs through AjcClosure7,
 * fail_aroundBody6, AjcClosure5 and then fail_aroundBody4.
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

class ZBoxBackupBase$14$1 extends Completion {
    ZBoxBackupBase$14$1(ZBoxBackupBase$14 flow, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, FlowTrigger trigger) {
        super(asyncBackup, asyncBackups);
        this.flow = flow;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    /**
     * Reference to the creating flow step; no method here reads it.
     */
    final ZBoxBackupBase$14 flow;

    private final FlowTrigger trigger;

    @Override
    public void success() {
        // woven advice: async backup wraps the single-call guard, which wraps the body
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new ZBoxBackupBase$14$1$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode error) {
        // Same nesting as success: thread context first, then async backup around the single-call
        // guard, which in turn wraps fail_aroundBody4.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new ZBoxBackupBase$14$1$AjcClosure7(new Object[]{this, error}));
    }

    static final void success_aroundBody0(ZBoxBackupBase$14$1 completion) {
        // Only this body and fail_aroundBody4 touch the trigger; the other two static methods just
        // enter the single-call advice.
        completion.trigger.next();
    }

    static final void success_aroundBody2(ZBoxBackupBase$14$1 completion) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion,
                new ZBoxBackupBase$14$1$AjcClosure1(new Object[]{completion}));
    }

    static final void fail_aroundBody4(ZBoxBackupBase$14$1 completion, ErrorCode error) {
        completion.trigger.fail(error);
    }

    static final void fail_aroundBody6(ZBoxBackupBase$14$1 completion, ErrorCode error) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion,
                new ZBoxBackupBase$14$1$AjcClosure5(new Object[]{completion, error}));
    }
}
