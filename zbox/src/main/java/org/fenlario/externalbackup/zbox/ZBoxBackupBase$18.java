/*
 * Non-rollback flow step that calls the base object's deleteHook to remove the backup's bits on
 * the zbox. ZBoxBackupBase$18$1 then moves the chain on.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class ZBoxBackupBase$18 extends NoRollbackFlow {
    String __name__ = "delete-zbox-bits";

    ZBoxBackupBase$18(ZBoxBackupBase base) {
        this.base = base;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        // trigger is passed both as the completion's AsyncBackup and as the trigger it advances.
        this.base.deleteHook(new ZBoxBackupBase$18$1(this, trigger, new AsyncBackup[0], trigger));
    }

    final ZBoxBackupBase base;
}
