/*
 * Bus callback that turns a message reply into a Completion outcome. run only lets the
 * thread-context and async-backup advice execute. The decision itself is in run_aroundBody0, which
 * is reached through ZBoxBackupBase$1$AjcClosure1 when that advice proceeds.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupBase$1 extends CloudBusCallBack {
    ZBoxBackupBase$1(ZBoxBackupBase base, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, Completion completion) {
        super(asyncBackup, asyncBackups);
        this.base = base;
        this.completion = completion;
        // Applies the HasThreadContextAspect after-advice to this callback as the last constructor
        // step, once both fields are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    final ZBoxBackupBase base;

    private final Completion completion;

    @Override
    public void run(MessageReply reply) {
        // woven advice: restore thread context, then run the body under the async backup aspect
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new ZBoxBackupBase$1$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(ZBoxBackupBase$1 callback, MessageReply reply) {
        // Each reply leads to exactly one of success or fail; a failed reply passes its error code
        // on unchanged.
        if (reply.isSuccess()) {
            callback.completion.success();
        } else {
            callback.completion.fail(reply.getError());
        }
    }
}
