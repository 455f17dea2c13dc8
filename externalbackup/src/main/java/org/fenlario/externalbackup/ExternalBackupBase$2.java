/*
 * Completion handed to completeHook for a CompleteExternalBackupMsg, answering that message on the
 * bus. Each outcome passes through the thread-context before advice and AsyncBackupAspect around
 * advice, then through CompletionSingleCallAspect around advice; each around step is reached by a
 * closure whose run calls the next static step. On success it also sets PAUSE_THE_WORLD back to
 * false, the flag that handleInitBody set to true. On failure it records the error code on the
 * reply before sending it.
 */
package org.fenlario.externalbackup;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.mevoco.MevocoGlobalConfig;

class ExternalBackupBase$2 extends Completion {
    ExternalBackupBase$2(ExternalBackupBase base, AsyncBackup one, AsyncBackup[] others, CompleteExternalBackupMsg msg, CompleteExternalBackupReply reply) {
        // The complete message doubles as the single AsyncBackup argument, with an empty array of
        // others.
        super(one, others);
        this.base = base;
        this.msg = msg;
        this.reply = reply;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    static final void replySuccess(ExternalBackupBase$2 completion) {
        // The flag is cleared before replying, so it is already false by the time the sender gets
        // the reply.
        MevocoGlobalConfig.PAUSE_THE_WORLD.updateValue(false);
        completion.base.bus.reply(completion.msg, completion.reply);
    }

    // makes sure the completion is only called once
    static final void successWithSingleCallGuard(ExternalBackupBase$2 completion) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion,
                new ExternalBackupBase$2$AjcClosure1(new Object[]{completion}));
    }

    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new ExternalBackupBase$2$AjcClosure3(new Object[]{this}));
    }

    static final void replyFailure(ExternalBackupBase$2 completion, ErrorCode errorCode) {
        // Sets the error on the same reply that success would have sent unchanged.
        completion.reply.setError(errorCode);
        completion.base.bus.reply(completion.msg, completion.reply);
    }

    static final void failWithSingleCallGuard(ExternalBackupBase$2 completion, ErrorCode code) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion,
                new ExternalBackupBase$2$AjcClosure5(new Object[]{completion, code}));
    }

    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new ExternalBackupBase$2$AjcClosure7(new Object[]{this, errorCode}));
    }

    final ExternalBackupBase base;
    private final CompleteExternalBackupMsg msg;
    private final CompleteExternalBackupReply reply;
}
