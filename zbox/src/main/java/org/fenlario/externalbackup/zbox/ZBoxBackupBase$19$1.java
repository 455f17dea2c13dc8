/*
 * Completion that advances the flow trigger on both outcomes. A failure is logged as a warning
 * with the backup and zbox uuids, and its error code is dropped. Unlike ZBoxBackupBase$18$1, it
 * calls no aspects.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupBase$19$1 extends Completion {
    ZBoxBackupBase$19$1(ZBoxBackupBase$19 flow, AsyncBackup backup, AsyncBackup[] asyncBackups, FlowTrigger trigger) {
        super(backup, asyncBackups);
        this.flow = flow;
        this.trigger = trigger;
    }

    @Override
    public void success() {
        this.trigger.next();
    }

    @Override
    public void fail(ErrorCode errorCode) {
        ZBoxBackupBase.logger.warn(String.format("failed to delete backup[uuid:%s] bits on zbox[uuid:%s].", this.flow.base.self.getUuid(), this.flow.base.self.getZBoxUuid()));
        this.trigger.next();
    }
    private final FlowTrigger trigger;
    final ZBoxBackupBase$19 flow;
}
