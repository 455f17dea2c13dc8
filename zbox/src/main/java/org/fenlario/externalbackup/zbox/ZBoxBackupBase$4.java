/*
 * A bus callback that passes a reply on, unchanged, as the answer to a CreateVmZBoxBackupInnerMsg.
 * The sender of that inner message therefore sees the downstream result as it is, whether error or
 * success. The constructor calls HasThreadContextAspect's after advice. run applies
 * SetThreadContextAspect's before advice, then AsyncBackupAspect's around advice, which reaches
 * run_aroundBody0 through ZBoxBackupBase$4$AjcClosure1.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupBase$4 extends CloudBusCallBack {
    final ZBoxBackupBase base;
    private final CreateVmZBoxBackupInnerMsg msg;

    ZBoxBackupBase$4(ZBoxBackupBase base, AsyncBackup backup, AsyncBackup[] backups, CreateVmZBoxBackupInnerMsg msg) {
        super(backup, backups);
        this.base = base;
        this.msg = msg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ZBoxBackupBase$4$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(ZBoxBackupBase$4 ajc$this, MessageReply reply) {
        // There is no isSuccess check, so the same reply object is sent back for either outcome.
        ajc$this.base.bus.reply(ajc$this.msg, reply);
    }
}
