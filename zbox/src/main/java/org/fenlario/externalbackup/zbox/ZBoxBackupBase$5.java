/*
 * A bus callback that answers a CreateVolumeZBoxBackupMsg with a prepared
 * CreateVolumeZBoxBackupReply, filled from the reply it receives. The constructor calls
 * HasThreadContextAspect's after advice. run applies SetThreadContextAspect's before advice, then
 * AsyncBackupAspect's around advice, which reaches run_aroundBody0 through
 * ZBoxBackupBase$5$AjcClosure1.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupBase$5 extends CloudBusCallBack {
    final ZBoxBackupBase base;
    private final CreateVolumeZBoxBackupReply outReply;
    private final CreateVolumeZBoxBackupMsg msg;

    ZBoxBackupBase$5(ZBoxBackupBase base, AsyncBackup backup, AsyncBackup[] backups, CreateVolumeZBoxBackupReply outReply, CreateVolumeZBoxBackupMsg msg) {
        super(backup, backups);
        this.base = base;
        this.outReply = outReply;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ZBoxBackupBase$5$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(ZBoxBackupBase$5 ajc$this, MessageReply reply) {
        // On failure, only the error is copied into the outer reply, and its info stays unset.
        if (!reply.isSuccess()) {
            ajc$this.outReply.setError(reply.getError());
        } else {
            // The cast to CreateVolumeZBoxBackupInnerReply is done only when the reply succeeded.
            ajc$this.outReply.setInfo(((CreateVolumeZBoxBackupInnerReply) reply.castReply()).getInfo());
        }
        // This comes after both branches, so the volume backup request always gets exactly one
        // answer.
        ajc$this.base.bus.reply(ajc$this.msg, ajc$this.outReply);
    }
}
