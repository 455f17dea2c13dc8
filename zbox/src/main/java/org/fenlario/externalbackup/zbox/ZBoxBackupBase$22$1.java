/*
 * Bus callback that turns a message reply into a flow decision: success advances the trigger, and
 * failure fails it with the reply's error. Like the other callbacks here, run sets the thread
 * context and sends its body through AsyncBackupAspect's around advice using
 * ZBoxBackupBase$22$1$AjcClosure1.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupBase$22$1 extends CloudBusCallBack {
    ZBoxBackupBase$22$1(ZBoxBackupBase$22 flow, AsyncBackup backup, AsyncBackup[] asyncBackups, FlowTrigger trigger) {
        super(backup, asyncBackups);
        this.flow = flow;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // Packs {this, reply}; the order must match ZBoxBackupBase$22$1$AjcClosure1.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ZBoxBackupBase$22$1$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(ZBoxBackupBase$22$1 ajc$this, MessageReply messageReply) {
        // Unlike ZBoxBackupBase$17$1, this body checks the reply. A failed reply calls
        // trigger.fail with its error instead of next.
        if (messageReply.isSuccess()) {
            ajc$this.trigger.next();
        } else {
            ajc$this.trigger.fail(messageReply.getError());
        }
    }
    private final FlowTrigger trigger;
    final ZBoxBackupBase$22 flow;
}
