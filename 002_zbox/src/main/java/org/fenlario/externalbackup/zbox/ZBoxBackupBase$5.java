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
    final ZBoxBackupBase this$0;
    private final /* synthetic */ CreateVolumeZBoxBackupReply val$outReply;
    private final /* synthetic */ CreateVolumeZBoxBackupMsg val$msg;

    ZBoxBackupBase$5(ZBoxBackupBase this$0, AsyncBackup backup, AsyncBackup[] backups, CreateVolumeZBoxBackupReply createVolumeZBoxBackupReply, CreateVolumeZBoxBackupMsg createVolumeZBoxBackupMsg) {
        super(backup, backups);
        this.this$0 = this$0;
        this.val$outReply = createVolumeZBoxBackupReply;
        this.val$msg = createVolumeZBoxBackupMsg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ZBoxBackupBase$5$AjcClosure1(new Object[]{this, reply}));
    }

    static final /* synthetic */ void run_aroundBody0(ZBoxBackupBase$5 ajc$this, MessageReply reply) {
        // On failure, only the error is copied into the outer reply, and its info stays unset.
        if (!reply.isSuccess()) {
            ajc$this.val$outReply.setError(reply.getError());
        } else {
            // The cast to CreateVolumeZBoxBackupInnerReply is done only when the reply succeeded.
            ajc$this.val$outReply.setInfo(((CreateVolumeZBoxBackupInnerReply) reply.castReply()).getInfo());
        }
        // This comes after both branches, so the volume backup request always gets exactly one
        // answer.
        ajc$this.this$0.bus.reply(ajc$this.val$msg, ajc$this.val$outReply);
    }
}
