/*
 * A bus reply callback that turns a message reply into the flow's next move. On success it calls
 * next on the captured trigger. On failure it calls fail with the reply's error. The constructor
 * calls HasThreadContextAspect's after advice. run applies SetThreadContextAspect's before advice,
 * then AsyncBackupAspect's around advice, which runs run_aroundBody0 through
 * ZBoxBackupBase$26$AjcClosure1.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupBase$26 extends CloudBusCallBack {
    final ZBoxBackupBase base;
    private final FlowTrigger trigger;

    ZBoxBackupBase$26(ZBoxBackupBase base, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.base = base;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ZBoxBackupBase$26$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(ZBoxBackupBase$26 ajc$this, MessageReply reply) {
        // Exactly one of next or fail is called for each reply.
        if (reply.isSuccess()) {
            ajc$this.trigger.next();
        } else {
            ajc$this.trigger.fail(reply.getError());
        }
    }
}
