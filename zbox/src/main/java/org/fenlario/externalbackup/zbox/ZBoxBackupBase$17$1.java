/*
 * Bus callback for the cancel-task step. When the host service replies, run applies the
 * thread-context before advice and sends its body through AsyncBackupAspect's around advice. The
 * body then advances the flow. It calls trigger.next without reading the reply, so a failed
 * cancellation does not stop the chain.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupBase$17$1 extends CloudBusCallBack {
    ZBoxBackupBase$17$1(ZBoxBackupBase$17 flow, AsyncBackup backup, AsyncBackup[] asyncBackups, FlowTrigger trigger) {
        super(backup, asyncBackups);
        this.flow = flow;
        this.trigger = trigger;
        // The after advice runs only once flow and trigger are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // Packs {this, reply}; the order must match ZBoxBackupBase$17$1$AjcClosure1.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ZBoxBackupBase$17$1$AjcClosure1(new Object[]{this, reply}));
    }

    /**
     * The reply is never inspected, so even an error reply moves the flow on.
     */
    static final void run_aroundBody0(ZBoxBackupBase$17$1 ajc$this, MessageReply messageReply) {
        ajc$this.trigger.next();
    }
    private final FlowTrigger trigger;
    final ZBoxBackupBase$17 flow;
}
