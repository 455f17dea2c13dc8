/*
 * Bus callback for an archive request made inside a flow. A failed reply fails the trigger. A
 * successful one records the archived size and install path on the shared backup info, then moves
 * the flow on.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.storage.backup.ArchiveBackupStorageMsg;
import org.fenlario.header.storage.backup.ArchiveBackupStorageReply;

class ZBoxBackupBase$10$1 extends CloudBusCallBack {
    ZBoxBackupBase$10$1(ZBoxBackupBase$10 handler, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, FlowTrigger trigger, ZBoxBackupStorageBackupInfo info, ArchiveBackupStorageMsg msg) {
        super(asyncBackup, asyncBackups);
        this.handler = handler;
        this.trigger = trigger;
        this.info = info;
        this.msg = msg;
    }

    final ZBoxBackupBase$10 handler;

    private final FlowTrigger trigger;

    private final ZBoxBackupStorageBackupInfo info;

    private final ArchiveBackupStorageMsg msg;

    @Override
    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            trigger.fail(reply.getError());
            // The early return keeps a failed reply away from the cast to
            // ArchiveBackupStorageReply below.
            return;
        }

        ArchiveBackupStorageReply r =
                (ArchiveBackupStorageReply) reply.castReply();
        info.setSize(r.getSize());
        // The install path comes from the request's target path, not from the reply.
        info.setInstallPath(msg.getTargetInstallPath());
        trigger.next();
    }
}
