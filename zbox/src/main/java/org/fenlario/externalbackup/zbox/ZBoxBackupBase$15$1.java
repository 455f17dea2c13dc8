/*
 * Completion that forwards a result to a flow trigger: success calls next, and fail passes the
 * error on unchanged. Unlike ZBoxBackupBase$14$1, its methods are not wrapped in any advice.
 */
package org.fenlario.externalbackup.zbox;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class ZBoxBackupBase$15$1 extends Completion {
    ZBoxBackupBase$15$1(ZBoxBackupBase$15 handler, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, FlowTrigger trigger) {
        super(asyncBackup, asyncBackups);
        this.handler = handler;
        this.trigger = trigger;
    }

    final ZBoxBackupBase$15 handler;

    private final FlowTrigger trigger;

    @Override
    public void success() {
        trigger.next();
    }

    @Override
    public void fail(ErrorCode error) {
        trigger.fail(error);
    }
}
