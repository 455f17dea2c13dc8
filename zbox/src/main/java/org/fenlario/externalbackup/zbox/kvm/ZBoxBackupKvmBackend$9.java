/*
 * Converts a bus MessageReply into a call on the Completion it was built with. run runs
 * SetThreadContextAspect's before advice, then AsyncBackupAspect's around advice with a closure
 * that calls run_aroundBody0. The constructor stores the backend and completion, then runs
 * HasThreadContextAspect's after advice.
 */
package org.fenlario.externalbackup.zbox.kvm;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupKvmBackend$9
extends CloudBusCallBack {
    final ZBoxBackupKvmBackend backend;
    private final Completion completion;

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new ZBoxBackupKvmBackend$9$AjcClosure1(new Object[]{this, reply}));
    }

    // original run body, run inside the woven aspect
    static final void run_aroundBody0(ZBoxBackupKvmBackend$9 self, MessageReply reply) {
        // Exactly one completion method is called per reply. On failure the reply's own error is
        // passed through unchanged.
        if (reply.isSuccess()) {
            self.completion.success();
        } else {
            self.completion.fail(reply.getError());
        }
    }

    ZBoxBackupKvmBackend$9(ZBoxBackupKvmBackend backend, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, Completion completion) {
        super(asyncBackup, asyncBackups);
        this.backend = backend;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }
}
