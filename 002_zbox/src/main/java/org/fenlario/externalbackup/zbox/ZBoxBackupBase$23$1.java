/*
 * A bus reply callback tied to a flow. A successful reply moves the captured trigger to the next
 * step. A failed reply fails the flow with the reply's own error. Exactly one of the two runs for
 * each reply.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupBase$23$1 extends CloudBusCallBack {
    final ZBoxBackupBase$23 this$1;
    private final /* synthetic */ FlowTrigger val$trigger;

    ZBoxBackupBase$23$1(ZBoxBackupBase$23 this$1, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger flowTrigger) {
        super(backup, backups);
        this.this$1 = this$1;
        this.val$trigger = flowTrigger;
    }

    public void run(MessageReply reply) {
        if (reply.isSuccess()) {
            this.val$trigger.next();
        } else {
            this.val$trigger.fail(reply.getError());
        }
    }
}
