/*
 * A bus callback that answers a CreateVmZBoxBackupMsg with a prepared CreateVmZBoxBackupReply,
 * filled from the reply it receives. A failed reply's error is copied into the outer reply. A
 * successful one is cast to CreateVmZBoxBackupInnerReply and its info is copied. Thread-context
 * and AsyncBackup advice wrap run, which reaches run_aroundBody0 through
 * ZBoxBackupBase$3$AjcClosure1.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupBase$3 extends CloudBusCallBack {
    final ZBoxBackupBase base;
    private final CreateVmZBoxBackupReply outReply;
    private final CreateVmZBoxBackupMsg msg;

    ZBoxBackupBase$3(ZBoxBackupBase base, AsyncBackup backup, AsyncBackup[] backups, CreateVmZBoxBackupReply outReply, CreateVmZBoxBackupMsg msg) {
        super(backup, backups);
        this.base = base;
        this.outReply = outReply;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ZBoxBackupBase$3$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(ZBoxBackupBase$3 ajc$this, MessageReply reply) {
        if (!reply.isSuccess()) {
            ajc$this.outReply.setError(reply.getError());
        } else {
            // The cast is made only on the success branch, so a failed reply's info is never read.
            ajc$this.outReply.setInfo(((CreateVmZBoxBackupInnerReply) reply.castReply()).getInfo());
        }
        // This sits after the if/else, so the outer message is answered on both branches, exactly
        // once.
        ajc$this.base.bus.reply(ajc$this.msg, ajc$this.outReply);
    }
}
