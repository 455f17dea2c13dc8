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
    final ZBoxBackupBase$23 flow;
    private final FlowTrigger trigger;

    ZBoxBackupBase$23$1(ZBoxBackupBase$23 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = flow;
        this.trigger = trigger;
    }

    public void run(MessageReply reply) {
        if (reply.isSuccess()) {
            this.trigger.next();
        } else {
            this.trigger.fail(reply.getError());
        }
    }
}
