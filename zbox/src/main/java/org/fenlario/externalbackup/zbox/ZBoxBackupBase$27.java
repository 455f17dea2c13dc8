/*
 * A bus reply callback that drives a flow from a message reply. Unlike the other callbacks, it
 * applies no thread-context or AsyncBackup advice. A successful reply moves the captured trigger
 * to the next step. Any other reply fails the flow with the reply's error.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ZBoxBackupBase$27 extends CloudBusCallBack {
    final ZBoxBackupBase base;
    private final FlowTrigger trigger;

    ZBoxBackupBase$27(ZBoxBackupBase base, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.base = base;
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
