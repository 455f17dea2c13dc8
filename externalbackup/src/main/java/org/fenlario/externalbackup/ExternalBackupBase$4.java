/*
 * Completion handed to deleteHook for an APIDeleteExternalBackupMsg; instead of replying to a
 * message, it publishes an APIDeleteExternalBackupEvent on the bus. Success and failure each go
 * through the thread-context before advice, AsyncBackupAspect around advice and
 * CompletionSingleCallAspect around advice, chained by closures whose run calls the next static
 * step. On success the backup record held in base.self is removed from the database before the
 * event is published. On failure the record is not removed, and the event carries the error code.
 */
package org.fenlario.externalbackup;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class ExternalBackupBase$4 extends Completion {
    ExternalBackupBase$4(ExternalBackupBase base, AsyncBackup one, AsyncBackup[] others, APIDeleteExternalBackupEvent event) {
        super(one, others);
        this.base = base;
        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    static final void replySuccess(ExternalBackupBase$4 completion) {
        // Reads base.self at call time, which is the entity handleDeleteBody refreshed after
        // setting the Deleting state; remove is called before publish, so the event goes out only
        // after remove has returned.
        completion.base.dbf.remove(completion.base.self);
        completion.base.bus.publish(completion.event);
    }

    // makes sure the completion is only called once
    static final void successWithSingleCallGuard(ExternalBackupBase$4 completion) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion,
                new ExternalBackupBase$4$AjcClosure1(new Object[]{completion}));
    }

    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new ExternalBackupBase$4$AjcClosure3(new Object[]{this}));
    }

    static final void replyFailure(ExternalBackupBase$4 completion, ErrorCode errorCode) {
        // Both paths use the same event object; only failure sets an error on it.
        completion.event.setError(errorCode);
        completion.base.bus.publish(completion.event);
    }

    static final void failWithSingleCallGuard(ExternalBackupBase$4 completion, ErrorCode code) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion,
                new ExternalBackupBase$4$AjcClosure5(new Object[]{completion, code}));
    }

    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new ExternalBackupBase$4$AjcClosure7(new Object[]{this, errorCode}));
    }

    final ExternalBackupBase base;
    private final APIDeleteExternalBackupEvent event;
}
