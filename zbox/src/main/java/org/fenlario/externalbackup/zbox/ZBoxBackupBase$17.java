/*
 * Non-rollback flow step that asks the local host service to cancel tasks tied to apiId. The chain
 * continues when ZBoxBackupBase$17$1 receives the reply.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.host.CancelHostTasksMsg;

class ZBoxBackupBase$17 extends NoRollbackFlow {
    String __name__ = "cancel-task";

    ZBoxBackupBase$17(ZBoxBackupBase base, String apiId) {
        this.base = base;
        this.apiId = apiId;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        CancelHostTasksMsg cmsg = new CancelHostTasksMsg();
        cmsg.setCancellationApiId(this.apiId);
        // Addresses the message to the "host" service on this node before it is sent.
        this.base.bus.makeLocalServiceId(cmsg, "host");
        // trigger serves as the callback's AsyncBackup, and the empty array adds no further
        // backups.
        this.base.bus.send(cmsg, new ZBoxBackupBase$17$1(this, trigger, new AsyncBackup[0], trigger));
    }

    private final String apiId;
    final ZBoxBackupBase base;
}
